/*
 * Holds the byte codes the device protocol shares: device-type identifiers, status and work-stage
 * values for each device family, cooking-pot modes, and two-byte {index, menu value} pairs.
 * Nothing here is computed. Values repeat across groups (0x01 is CookerSTATUS_1, KettleSTATUS_1,
 * LockerSTATUS_1 and more), so a value only has meaning together with the device type or field it
 * came from. CookingPotCmdFactory copies COOKING_POT_STATUS_0 into the frame built by
 * createSetDeviceStatusCMD_mt.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

public class DeviceUtil {
	/**
	 * CookerSTATUS_1 is declared apart from CookerSTATUS_2 to _17 further down; together they give
	 * the values 0x01 to 0x11, and each name's number equals its value.
	 */
	public static final byte CookerSTATUS_1=0x01;
	public static final byte KettleSTATUS_1=0x01;

	/*****锁*****/
	public static final byte LockerCode_2=0x02;
	/**
	 * Locker codes run from 0x02 to 0x04; no locker code is declared for 0x01.
	 */
	public static final byte LockerCode_3=0x03;
	public static final byte LockerCode_4=0x04;
	/**
	 * Locker status has only 0x01 and 0x09, and 0x09 is also the value of STATUS_Tuisong,
	 * CookerSTATUS_9 and KettleSTATUS_9.
	 */
	public static final byte LockerSTATUS_1=0x01;
	public static final byte LockerSTATUS_9=0x09;
    /*****************/

    /**
     * 推送状态
     */
    public static final byte STATUS_Tuisong = 0x09;


    //*******所有设备DeviceType定义***********

	/**过滤器*/
	public static final byte DEVICETYPE_outwater                       = 0x30;
	/**
	 * The twelve device types cover 0x30 to 0x3B with no gap or repeat, though they are not
	 * declared in numeric order: 0x3A and 0x3B come before 0x35.
	 */
	public static final byte DEVICETYPE_cooker                         = 0x31;
	/**云锅*/
	public static final byte DEVICETYPE_yunguo                         = 0x32;
	public static final byte	DEVICETYPE_kettle                             = 0x33;
	public static final byte	DEVICETYPE_tz                             = 0x34;

	/**智能锁*/
	public static final byte	DEVICETYPE_locker                             = 0x3A;
	/**营养添加*/
	public static final byte	DEVICETYPE_NUTRITION                             = 0x3B;
	public static final byte	DEVICETYPE_CLINK                            = 0x35;
	/**温度计*/
	public static final byte	DEVICETYPE_THERMOMETER                             = 0x36;
	/**脂肪秤*/
	public static final byte	DEVICETYPE_FAT                            = 0x37;

	/**第二代过滤器*/
	public static final byte	DEVICETYPE_outwaterv2                            = 0x38;

	/**
	 * 0x39 fills the gap between DEVICETYPE_outwaterv2 (0x38) and DEVICETYPE_locker (0x3A); the
	 * cast changes nothing, since 0x39 already fits in a byte.
	 */
	public static final byte DEVICETYPE_cooking_pot = (byte) 0x39;

	/** 工作状态 */
	public static final byte CookerWorkStage_1                    = (byte) 0x01;
	/**
	 * Cooker work stages run from 0x01 to 0x0F, and each name's number equals its value.
	 */
	public static final byte CookerWorkStage_2                    = (byte) 0x02;
	public static final byte CookerWorkStage_3                    = (byte) 0x03;
	public static final byte CookerWorkStage_4                    = (byte) 0x04;
	public static final byte CookerWorkStage_5                    = (byte) 0x05;
	public static final byte CookerWorkStage_6                    = (byte) 0x06;
	public static final byte CookerWorkStage_7                    = (byte) 0x07;
	public static final byte CookerWorkStage_8                    = (byte) 0x08;
	public static final byte CookerWorkStage_9                    = (byte) 0x09;
	public static final byte CookerWorkStage_10                   = (byte) 0x0A;
	public static final byte CookerWorkStage_11                   = (byte) 0x0B;
	public static final byte CookerWorkStage_12                   = (byte) 0x0C;
	public static final byte CookerWorkStage_13                   = (byte) 0x0D;
	public static final byte CookerWorkStage_14                   = (byte) 0x0E;
	public static final byte CookerWorkStage_15                   = (byte) 0x0F;

    /**
     * 设备状态位
     */
	public static final byte CookerSTATUS_2                       = (byte) 0x02;
	public static final byte CookerSTATUS_3                       = (byte) 0x03;
	public static final byte CookerSTATUS_4                       = (byte) 0x04;
	public static final byte CookerSTATUS_5                       = (byte) 0x05;
	public static final byte CookerSTATUS_6                       = (byte) 0x06;
	public static final byte CookerSTATUS_7                       = (byte) 0x07;
	public static final byte CookerSTATUS_8                       = (byte) 0x08;
	public static final byte CookerSTATUS_9                       = (byte) 0x09;
	public static final byte CookerSTATUS_10                      = (byte) 0x0A;
	public static final byte CookerSTATUS_11                      = (byte) 0x0B;
	public static final byte CookerSTATUS_12                      = (byte) 0x0C;
	public static final byte CookerSTATUS_13                      = (byte) 0x0D;
	public static final byte CookerSTATUS_14                      = (byte) 0x0E;
	public static final byte CookerSTATUS_15                      = (byte) 0x0F;
	public static final byte CookerSTATUS_16                      = (byte) 0x10;
	public static final byte CookerSTATUS_17                      = (byte) 0x11;
    /************************************************/

	public static final byte COOKING_POT_MODE1 = 0x01;
	public static final byte COOKING_POT_MODE2 = 0x02;
	public static final byte COOKING_POT_MODE3 = 0x03;
	public static final byte COOKING_POT_MODE4 = 0x04;
	public static final byte COOKING_POT_MODE5 = 0x05;
	public static final byte COOKING_POT_MODE6 = 0x06;
	public static final byte COOKING_POT_MODE7 = 0x07;

    /**{序号, 菜单值}*/
    public final static byte[] COOKING_POT_STATUS_0 = new byte[]{COOKING_POT_MODE1, (byte) 0x01};
    /**
     * The second bytes of COOKING_POT_STATUS_1 to _12 are, in order, the first twelve entries of
     * CookingPotCmdFactory.menu_list4cooking. So cooktype i there sends the menu value of
     * COOKING_POT_STATUS_(i+1), and the 0x01 of COOKING_POT_STATUS_0 has no matching cooktype.
     */
    public final static byte[] COOKING_POT_STATUS_1 = new byte[]{COOKING_POT_MODE2, (byte) 0x10};
    public final static byte[] COOKING_POT_STATUS_2 = new byte[]{COOKING_POT_MODE3, (byte) 0x04};
    public final static byte[] COOKING_POT_STATUS_3 = new byte[]{COOKING_POT_MODE4, (byte) 0x03};
    public final static byte[] COOKING_POT_STATUS_4 = new byte[]{COOKING_POT_MODE5, (byte) 0x15};
    public final static byte[] COOKING_POT_STATUS_5 = new byte[]{COOKING_POT_MODE6, (byte) 0x11};
    public final static byte[] COOKING_POT_STATUS_6 = new byte[]{COOKING_POT_MODE7, (byte) 0x07};
    /**
     * From here the index byte is a literal because COOKING_POT_MODE stops at 0x07; the index
     * keeps rising by one up to 0x0D.
     */
    public final static byte[] COOKING_POT_STATUS_7 = new byte[]{(byte) 0x08, (byte) 0x05};
    public final static byte[] COOKING_POT_STATUS_8 = new byte[]{(byte) 0x09, (byte) 0x06};
    public final static byte[] COOKING_POT_STATUS_9 = new byte[]{(byte) 0x0a, (byte) 0x12};
    public final static byte[] COOKING_POT_STATUS_10 = new byte[]{(byte) 0x0b, (byte) 0x14};
    public final static byte[] COOKING_POT_STATUS_11 = new byte[]{(byte) 0x0c, (byte) 0x02};
    /**
     * These pairs are arrays, so final fixes only the reference, not the bytes. Any caller can
     * overwrite the contents, and later frames built from them carry whatever the arrays hold at
     * that moment.
     */
    public final static byte[] COOKING_POT_STATUS_12 = new byte[]{(byte) 0x0d, (byte) 0x17};

    /************************************************/

	public static final byte CookingPotWorkStage_1 = 0x01;
	public static final byte CookingPotWorkStage_2 = 0x02;
	public static final byte CookingPotWorkStage_3 = 0x03;
	public static final byte CookingPotWorkStage_4 = 0x04;
	public static final byte CookingPotWorkStage_5 = 0x05;
	public static final byte CookingPotWorkStage_6 = 0x06;
	public static final byte CookingPotWorkStage_7 = 0x07;


    /***********Kettle 状态位**********************/

	public static final byte KettleSTATUS_2    = (byte)0x02;
	public static final byte KettleSTATUS_3    = (byte)0x03;
	public static final byte KettleSTATUS_4    = (byte)0x04;
	public static final byte KettleSTATUS_5    = (byte)0x05;
	public static final byte KettleSTATUS_6    = (byte)0x06;
	public static final byte KettleSTATUS_7    = (byte)0x07;
	public static final byte KettleSTATUS_8    = (byte)0x08;
	public static final byte KettleSTATUS_9    = (byte)0x09;

	/*****************************************/
	/**************滤水器状态**********************/


    /**
     * outwater_type
     */
    public static final byte OutWaterSTATUS_1 = (byte) 0x01;
    public static final byte OutWaterSTATUS_2 = (byte) 0x02;
    public static final byte OutWaterSTATUS_3 = (byte) 0x03;
    public static final byte OutWaterSTATUS_4 = (byte) 0x04;
    public static final byte OutWaterSTATUS_5 = (byte) 0x05;
    public static final byte OutWaterSTATUS_6 = (byte) 0x06;
	public static final byte OutWaterSTATUS_7        = (byte)0x07;
	public static final byte OutWaterSTATUS_8        = (byte)0x08;

	/*****************************************/
	public static final byte OutWater2STATUS_1        = (byte)0x01;
	public static final byte OutWater2STATUS_2        = (byte)0x02;
	public static final byte OutWater2STATUS_3        = (byte)0x03;
	public static final byte OutWater2STATUS_4        = (byte)0x04;
	public static final byte OutWater2STATUS_5        = (byte)0x05;
	public static final byte OutWater2STATUS_6        = (byte)0x06;
	public static final byte OutWater2STATUS_7        = (byte)0x07;
	public static final byte OutWater2STATUS_8        = (byte)0x08;
	/*****************************************/
	/*****************************************/
	public static final byte KOGAN_Type0        = (byte)0x00;
	public static final byte KOGAN_Type1        = (byte)0x01;
	public static final byte KOGAN_Type2        = (byte)0x02;
	public static final byte KOGAN_Type3        = (byte)0x03;
	/*****************************************/

	//*********云煮模式状态表**************
	public static final byte YunWorkStage_1 = (byte) 0x01;
	public static final byte YunWorkStage_2 = (byte) 0x02;
	public static final byte YunWorkStage_3 = (byte) 0x03;
	public static final byte YunWorkStage_4 = (byte) 0x04;
	public static final byte YunWorkStage_5 = (byte) 0x05;
	public static final byte YunWorkStage_6 = (byte) 0x06;
	public static final byte YunWorkStage_7 = (byte) 0x07;
	public static final byte YunWorkStage_8 = (byte) 0x08;
	public static final byte YunWorkStage_9 = (byte) 0x09;

	/**
	 * Yun statuses run from 0x01 to 0x08, and the 0x02 entry is named YunStatua_2.
	 */
	public static final byte YunStatus_1 = (byte) 0x01;
	public static final byte YunStatua_2 = (byte) 0x02;
	public static final byte YunStatus_3 = (byte) 0x03;
	public static final byte YunStatus_4 = (byte) 0x04;
	public static final byte YunStatus_5 = (byte) 0x05;
	public static final byte YunStatus_6 = (byte) 0x06;
	public static final byte YunStatus_7 = (byte) 0x07;
	public static final byte YunStatus_8 = (byte) 0x08;

}
