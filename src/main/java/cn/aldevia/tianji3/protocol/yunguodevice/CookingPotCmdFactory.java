/*
 * Builds the byte frames that set a cooking pot's properties or status. Every public method starts
 * a List<Byte> with a command byte from CmdFactory (D_SET_DEVICE_PROP or D_SET_DEVICE_STA), then
 * the two bytes ConversionUtil.shortToByteArray gives for DATA_ID, then a one-byte sub-type. It
 * then appends its own payload and turns the list into an array with
 * ConversionUtil.ListtoByteArray. No method keeps state between calls or needs a call order, and
 * the static tables are only read. In the three frames that carry a name, the name field is
 * bounded and padded so the byte after it sits at offset 24.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

import cn.aldevia.tianji3.utils.CoderUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CookingPotCmdFactory extends CmdFactory {

	/**
	 * Each of the three tables is 100 bytes long. In this one the first 15 bytes are set out and
	 * 85 zero bytes follow.
	 */
	private static byte[] cooking_pot_1 = new byte[]{0x03, 0x02, 0x64, 0x56, 0x00, 0x41, 0x02, 0x32, 0x56, (byte) 0xff, (byte) 0xff, 0x03, 0x19, 0x3e, 0x18,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00};

	/**
	 * Same 100-byte length as cooking_pot_1, but with a 10-byte head and 90 zeros; cooking_pot_3
	 * below has the same shape.
	 */
	private static byte[] cooking_pot_2 = new byte[]{0x02, 0x05, 0x64, 0x3e, 0x01, 0x00, 0x03, 0x19, 0x3e, 0x18,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

	private static byte[] cooking_pot_3 = new byte[]{0x02, 0x01, 0x64, 0x56, 0x01, 0x19, 0x03, 0x19, 0x3e, 0x18,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

	/**
	 * The order is 1, 3, 2, so yun[1] is cooking_pot_3 and yun[2] is cooking_pot_2; the rows refer
	 * to the same arrays rather than to copies.
	 */
	private static byte[][] yun = {cooking_pot_1, cooking_pot_3, cooking_pot_2};
	/**
	 * Picked by cooktype in createSetDevicePreferPROPCMD, with valid indices 0 to 21. Entries 0 to
	 * 11 equal the second bytes of DeviceUtil.COOKING_POT_STATUS_1 through COOKING_POT_STATUS_12,
	 * so cooktype 0 sends 0x10. The 0x01 of COOKING_POT_STATUS_0 does not appear.
	 */
	private static byte[] menu_list4cooking = new byte[]{0x10, 0x04, 0x03, 0x15, 0x11, 0x07, 0x05, 0x06, 0x12, 0x14, 0x02, 0x17, 0x0e, 0x0f, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17};

    /**
     * 设置偏好列表
     *
     * @param typename 名称
     * @param cooktype menu_list4cooking 中的下标
     * @param hour     小时
     * @param min      分钟
     */
    public static byte[] createSetDevicePreferPROPCMD(String typename, int cooktype, byte hour, byte min) {

        // Header bytes 0 to 3 are the command, the two DATA_ID bytes and sub-type 0x05; the name
        // section starts after them.
        List<Byte> cmdlist = new ArrayList<>();
        cmdlist.add(D_SET_DEVICE_PROP);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x05);
        int[] ch_strArray;
        // Hour and minute go out as signed decimal text between bars, so hour 9 and min 5 give
        // "|9|5|" (5 chars), while (byte)200 prints as "-56".
        String time_min=""+"|"+(int)hour+"|"+(int)min+"|";
        try {
            // The "@|" marker takes offsets 4 and 5, and the length budget below counts it through
            // cmdlist.size(), so the name starts at offset 6.
            byte[] temp2=("@|").getBytes("UTF-8");
            for(byte b :temp2)
                cmdlist.add(b);
            // With "|9|5|" the budget is (24 - 6 - 5) / 2 = 6 codes. The longest time text,
            // "|-128|-128|" at 11 chars, still leaves 3, so the list never passes 24 bytes.
            int[] temp = CoderUtils.string2ASCII(typename);
            // The name gets what the time text leaves of the 24 bytes, so "|11|30|" leaves 5 codes.
            ch_strArray=Arrays.copyOf(temp, Math.min(temp.length, (24 - cmdlist.size() - time_min.length()) / 2));
            byte[] bytestr = new byte[ch_strArray.length * 2];
            //转成编码
            for (int i = 0; i < ch_strArray.length; i++) {

                // Each code becomes two bytes, high then low; the byte casts keep only 8 bits of
                // each part, so a code above 0xFFFF loses its top bits.
                bytestr[2 * i] = (byte) (ch_strArray[i] / 0x100);
                bytestr[2 * i + 1] = (byte) (ch_strArray[i] % 0x100);
            }
            for (byte b : bytestr) {
                cmdlist.add(b);
            }
            // The time text follows the name directly, with no separator beyond its own leading
            // bar.
            temp2=(time_min).getBytes("UTF-8");//时间 时|分
            for(byte b :temp2)
                cmdlist.add(b);

            // This only pads; the name was cut above, so the menu byte lands at offset 24.
            for(int i=cmdlist.size();i<24;i++)
            {
                // With a 6-code name and "|9|5|" the list holds 6 + 12 + 5 = 23 bytes, so one zero
                // is added.
                cmdlist.add((byte)0);
            }
        } catch (Exception e) {
            // If anything in the try block throws, the trace is printed and the frame keeps only
            // the bytes added so far, with no padding, so the menu byte then lands before offset
            // 24.
            e.printStackTrace();
        }


        // A cooktype outside 0..21 throws ArrayIndexOutOfBoundsException here, after the rest of
        // the frame has been built.
        cmdlist.add( menu_list4cooking[cooktype]);
        return ConversionUtil.ListtoByteArray(cmdlist);
    }
	/**
	 * @param yy_residue_hour 预约剩余时间 小时
	 * @param yy_residue_min  预约剩余时间 min
	 * @param residue_hour    剩余时间 小时
	 * @param residue_min     剩余时间 min
	 */
	public static byte[] createSetDeviceStatusCMD_Stem(byte yy_residue_hour, byte yy_residue_min, byte residue_hour,  byte residue_min) {
        // The frame is 8 bytes: the header with sub-type 0x04, then the reservation hour and
        // minute, then the remaining hour and minute, in argument order.
        List<Byte> cmdlist = new ArrayList<>();
        cmdlist.add(D_SET_DEVICE_STA);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x04);

        cmdlist.add(yy_residue_hour);
		cmdlist.add(yy_residue_min);

        cmdlist.add(residue_hour);
        cmdlist.add(residue_min);
		return ConversionUtil.ListtoByteArray(cmdlist);
	}

	/**
	 * 粥
	 *
	 * @param yy_sy_hour 预约 时间 小时
	 * @param yy_sy_min  预约 时间 min
	 * @param kogan      KOGAN_Type0..KOGAN_Type3
	 */
	public static byte[] createSetDeviceStatusCMD_Congee(byte yy_sy_hour, byte yy_sy_min, byte kogan) {

        // The frame is 7 bytes: the header with sub-type 0x07, the reservation hour, the minute,
        // then kogan, which is written without a range check.
        List<Byte> cmdlist = new ArrayList<>();
        cmdlist.add(D_SET_DEVICE_STA);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x07);

        cmdlist.add(yy_sy_hour);
        cmdlist.add(yy_sy_min);
        cmdlist.add(kogan);

        return ConversionUtil.ListtoByteArray(cmdlist);
	}

	/**
	 * @param yy_sy_hour 预约 时间 小时
	 * @param yy_sy_min  预约 时间 min
	 */
	public static byte[] createSetDeviceStatusCMD_Wram(byte yy_sy_hour, byte yy_sy_min) {
        // The frame is 6 bytes with sub-type 0x06; createSetDeviceStatusCMD_Perfer builds the same
        // layout under sub-type 0x05.
        List<Byte> cmdlist = new ArrayList<>();
        cmdlist.add(D_SET_DEVICE_STA);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x06);

        cmdlist.add(yy_sy_hour);
        cmdlist.add(yy_sy_min);
        return ConversionUtil.ListtoByteArray(cmdlist);
	}
    /**
     * @param hotRank    加热档次
     * @param delay_hour 延时 小时
     * @param delay_min  延时 min
     */
    public static byte[] createSetDeviceStatusCMD_mt(byte hotRank, byte delay_hour, byte delay_min) {
        // After sub-type 0x03 come the two bytes DeviceUtil.COOKING_POT_STATUS_0 holds at call
        // time, then the delay hour and minute. hotRank goes last even though it is the first
        // argument, making 9 bytes in all.
        List<Byte> cmdlist = new ArrayList<>();
        cmdlist.add(D_SET_DEVICE_STA);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x03);

        for (int i = 0; i < DeviceUtil.COOKING_POT_STATUS_0.length; i++)
            cmdlist.add(DeviceUtil.COOKING_POT_STATUS_0[i]);
        cmdlist.add(delay_hour);
        cmdlist.add(delay_min);

        cmdlist.add( hotRank);

        return ConversionUtil.ListtoByteArray(cmdlist);
    }
    /**
     * @param order      原样写入的指令字节
     * @param delay_hour 延时 小时
     * @param delay_min  延时 min
     */
    public static byte[] createSetDeviceStatusCMD_at(byte[] order, byte delay_hour, byte delay_min) {
        // Sub-type 0x04 is shared with createSetDeviceStatusCMD_Stem, and the frames differ only
        // in length (6 + order.length here, 8 there), so a 2-byte order gives a frame of the same
        // size. A null order throws NullPointerException in the loop.
        List<Byte> cmdlist = new ArrayList<>();
        cmdlist.add(D_SET_DEVICE_STA);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x04);

        for (int i = 0; i < order.length; i++)
            cmdlist.add(order[i]);

        cmdlist.add(delay_hour);
        cmdlist.add(delay_min);
        return ConversionUtil.ListtoByteArray(cmdlist);
    }
	/**
	 * @param yy_sy_hour  预约 时间 小时
	 * @param yy_sy_min   预约 时间 min
	 */
	public static byte[] createSetDeviceStatusCMD_Perfer(byte yy_sy_hour, byte yy_sy_min) {
        List<Byte> cmdlist = new ArrayList<>();

        cmdlist.add(D_SET_DEVICE_STA);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x05);

        cmdlist.add(yy_sy_hour);
        cmdlist.add(yy_sy_min);
        return ConversionUtil.ListtoByteArray(cmdlist);
	}

	/**
	 * 云煮
	 * @param name            名称，写入 20 字节
	 * @param yy_residue_hour 预约剩余时间 小时
	 * @param yy_residue_min  预约剩余时间 min
	 * @param byte1           写在名称之后的字节
	 */
	public static byte[] createSetDeviceStatusCMDYun(String name, byte yy_residue_hour, byte yy_residue_min, byte byte1) {
        List<Byte> cmdlist = new ArrayList<>();
        cmdlist.add(D_SET_DEVICE_STA);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x06);

		// All 20 bytes of this buffer are copied, so the name field always spans offsets 4 to 23
		// whatever the name's length, and byte1 falls at offset 24.
		byte[] ascllName = new byte[20];
        CoderUtils.string2Byte(ascllName, name);
        for (int i = 0; i < ascllName.length; i++)
            cmdlist.add(ascllName[i]);

        // byte1 comes before the hour and minute even though it is the last argument; the frame is
        // 27 bytes long.
        cmdlist.add(byte1);
        cmdlist.add(yy_residue_hour);       // 小时
        cmdlist.add(yy_residue_min);      // min
        return ConversionUtil.ListtoByteArray(cmdlist);
	}
	/**
	 * 自定义食谱 设置
	 *
	 * @param typename 名称
	 * @param bytes1   补足 24 字节后写入的字节
	 */
	public static byte[] createSetDevicePreferPROPCMDYun(String typename, byte bytes1) {
        List<Byte> cmdlist = new ArrayList<>();

        cmdlist.add(D_SET_DEVICE_PROP);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[0]);
        cmdlist.add(ConversionUtil.shortToByteArray(DATA_ID)[1]);
        cmdlist.add((byte) 0x05);

        int[] ch_strArray;
        int[] temp = CoderUtils.string2ASCII(typename);

        // At most 10 codes of 2 bytes each are kept, so the name never passes offset 23 and no try
        // block is needed for the length.
        ch_strArray = Arrays.copyOf(temp, Math.min(temp.length, 10));

        byte[] bytestr = new byte[ch_strArray.length * 2];
        //转成编码
        for (int i = 0; i < ch_strArray.length; i++) {

            bytestr[i * 2] = (byte) (ch_strArray[i] / 0x100);
            bytestr[i * 2 + 1] = (byte) (ch_strArray[i] % 0x100);
        }
        for (byte b : bytestr) {
            cmdlist.add(b);
        }
        // The name is cut to 10 codes, which keeps bytes1 at offset 24 (4 + 2*10). Unlike
        // createSetDevicePreferPROPCMD, nothing here is caught.
        for(int i=cmdlist.size();i<24;i++)
        {
            cmdlist.add((byte)0);
        }
        // A 3-code name fills offsets 4 to 9 and 14 zeros pad up to 24, so the frame ends at 25
        // bytes.
        cmdlist.add( bytes1);

        return ConversionUtil.ListtoByteArray(cmdlist);
	}
}
