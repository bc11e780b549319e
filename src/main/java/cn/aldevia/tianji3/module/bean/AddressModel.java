/*
 * Holds an AddressDtailsEntity under the single field Result, one level down.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;

/**
 * 地址的model
 */

public class AddressModel implements Serializable {
    public AddressDtailsEntity Result;
}
