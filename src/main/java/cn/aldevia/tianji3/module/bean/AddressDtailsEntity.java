/*
 * Holds a selected province, city and area as names, plus the full region tree under
 * ProvinceItems: a list of provinces, each with its cities, each with its areas. The nested
 * classes are not static, so every instance of them needs an enclosing instance.
 */
package cn.aldevia.tianji3.module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地址Dtails的实体类
 */

public class AddressDtailsEntity implements Serializable {

    public String Province;
    public String City;
    public String Area;
    public Data ProvinceItems;

    public class Data implements Serializable {
        public List<ProvinceEntity> Province;
    }

    public class ProvinceEntity implements Serializable {
        public String Name;
        public List<CityEntity> City;

        public class CityEntity implements Serializable {
            public String Name;
            public List<AreaEntity> Area;
        }

        public class AreaEntity implements Serializable {
            public String Name;
        }
    }
}
