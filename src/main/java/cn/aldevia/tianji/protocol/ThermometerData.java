/*
 * Builds the fixed command frames sent to a thermometer over BLE and checks its key reply. The key
 * exchange uses 15-byte frames; the other commands are 5 bytes, with an opcode in byte 0 followed
 * by four parameter bytes. No state is kept, and each builder returns a new array.
 */
package cn.aldevia.tianji.protocol;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;

/**
 * ClassName ThermometerData
 *
 * @Description 华体体温计连接，对应的指令集
 */

public class ThermometerData {

    public final static int STATUS_SCANNING = 0;
    public final static int STATUS_CONNECTTING = 1;
    public final static int STATUS_MATCHING = 2;
    public final static int STATUS_MATCHED = 3;
    public final static int STATUS_DISCONNECTED = 4;
    public final static int STATUS_MATCH_FAILED = 5;
    public final static int PRE_DATA_CHANGE = 6;
    public final static int CUR_DATA_CHANGE = 7;



    public static byte[] createCMD_getcheckKEY() {        //20 07 06 05 04 03 02 01  01 01 01 01  00 00 00
        byte[] bytes = new byte[15];
        bytes[0] = 0x20;
        bytes[1] = 0x07;
        bytes[2] = 0x06;
        bytes[3] = 0x05;
        bytes[4] = 0x04;
        bytes[5] = 0x03;
        bytes[6] = 0x02;
        bytes[7] = 0x01;
        bytes[8] = 0x01;
        bytes[9] = 0x01;
        bytes[10] = 0x01;
        bytes[11] = 0x01;
        bytes[12] = 0x00;
        bytes[13] = 0x00;
        bytes[14] = 0x00;
        return bytes;


    }
    /**
     * Starts from the same template as the key request but with a different first byte. If the
     * device's key is 5 bytes long, its bytes 1 to 4 are copied into positions 8 to 11; any other
     * length leaves the template values.
     */
    public static byte[] createCMD_checkKEY(@NonNull byte[] getKey ) { //核对key     21 07 06 05 04 03 02 01  01 01 01 01  00 00 00
        byte[] bytes = new byte[15];
        bytes[0] = 0x21;
        bytes[1] = 0x07;
        bytes[2] = 0x06;
        bytes[3] = 0x05;
        bytes[4] = 0x04;
        bytes[5] = 0x03;
        bytes[6] = 0x02;
        bytes[7] = 0x01;
        bytes[8] = 0x01;
        bytes[9] = 0x01;
        bytes[10] = 0x01;
        bytes[11] = 0x01;
        bytes[12] = 0x00;
        bytes[13] = 0x00;
        bytes[14] = 0x00;

        if(getKey.length==5) {
            bytes[8] = getKey[1];
            bytes[9] = getKey[2];
            bytes[10] = getKey[3];
            bytes[11] = getKey[4];
        }
        return bytes;

    }
    public static byte[] createCMD_setTime(){

        byte bytes[] = new byte[5];
        bytes[0]=0x01;


        ArrayList<Byte> byteArrayList =new ArrayList<Byte>();
        // The deprecated Date constructor counts the year from 1900 and the month from zero, so
        // this is the start of the year 2000 in the local time zone.
        Date start_date =new Date(100,0,1 );
        long start_date_sec = start_date.getTime()/1000;

        long sec = System.currentTimeMillis()/1000;
        long dur=sec-start_date_sec;

        // Seconds since that start, written low byte first in bytes 1 to 4. Example: 0x01020304
        // becomes 04 03 02 01.
        bytes[1] = (byte) (dur);
        bytes[2]= (byte) (dur>>8);
        bytes[3]= (byte) (dur>>16);
        bytes[4]= (byte) (dur>>24);

        return bytes;

    }
    /**
     * Opcode 0x0b, with byte 1 carrying b as 1 or 0.
     */
    public static byte[] createCMD_open_realtime_communication(boolean b){
        byte[] bytes =new byte[5];
        bytes[0]=0x0b;
        if(b){
            bytes[1]=0x01;
        }else{
            bytes[1]=0x00;
        }
        bytes[2]=0x00;
        bytes[3]=0x00;
        bytes[4]=0x00;

        return bytes;
    }
    /**
     * Same layout as the realtime switch, but under opcode 0x0a.
     */
    public static byte[] createCMD_open_pretime_communication(boolean b){
        byte[] bytes =new byte[5];
        bytes[0]=0x0a;
        if(b){
            bytes[1]=0x01;
        }else{
            bytes[1]=0x00;
        }
        bytes[2]=0x00;
        bytes[3]=0x00;
        bytes[4]=0x00;

        return bytes;
    }
    public static byte[] createCMD_set_dif_dur( int dif, int dur){

        byte bytes[]=new byte[5];

        bytes[0]=0x05;
        // Each value is sent low byte first. Example: dif 300 gives 44 then 1. Only 0 to 65535
        // come through intact; for 70000 the high byte becomes 17 instead of 273.
        bytes[1]= (byte) (dif%256);
        bytes[2]=(byte) (dif/256);
        bytes[3]= (byte) (dur%256);
        bytes[4]=(byte) (dur/256);

      return  bytes;

    }

    public static byte[] createCMD_read_praram( ) {
        byte bytes[] = new byte[5];

        bytes[0] = 0x08;
        bytes[1] = 0x05;
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[4] = 0x00;

        return bytes;
    }
    public static byte[] createCMD_read_pre() {

        byte bytes[] = new byte[5];

        bytes[0] = 0x09;
        bytes[1] = 0x00;
        bytes[2] = 0x00;
        bytes[3] = 0x00;
        bytes[4] = 0x00;

        return bytes;
        
    }
        
    /**
     * True only when the reply has at least two bytes and the second is 0x00; null or shorter
     * input gives false.
     */
    public static boolean checkkeyback(byte[] value) {
        if(value!=null&&value.length>=2){
            return value[1]==0x00;
        }
        return false;
    }

    /**
     * Copies the first four bytes of value after opcode 0x09; value must hold at least four bytes
     * or the copy throws.
     */
    public static byte [] createCMD_read_pre(byte [] value ){
        byte bytes[] = new byte[5];

        bytes[0] = 0x09;
        bytes[1] = value[0];
        bytes[2] = value[1];
        bytes[3] = value[2];
        bytes[4] = value[3];

        return bytes;

    }

    public interface BleCallBack{
        void statusChange(int state);
        void pre_dataChange(Date date, float value);
        void cur_dataChange(Date date, float value);

    }
}
