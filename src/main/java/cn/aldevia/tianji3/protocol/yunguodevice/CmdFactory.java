/*
 * Builds command frames for the device protocol as byte arrays. Each method fills a list with a
 * one-byte command code, then the two bytes ConversionUtil.shortToByteArray gives for DATA_ID,
 * then any fixed or caller bytes, and converts the list with ConversionUtil.ListtoByteArray. The
 * methods are static and share no mutable state, so they can be called in any order;
 * CookerCmdFactory extends this class to reuse the constants and the same prefix.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

import cn.aldevia.tianji3.utils.ConversionUtil;

import java.util.ArrayList;
import java.util.List;

public class CmdFactory {
	/**
	 * Supplies the second and third bytes of every frame built here and in CookerCmdFactory.
	 */
	public static final short DATA_ID = 0x0000;
	
	public static final byte D_GET_DEVICE_INFO    = 0x10;
	public static final byte D_GET_DEVICE_PROP    = 0x11;
	public static final byte D_GET_DEVICE_STA     = 0x12;
	public static final byte D_SET_DEVICE_PROP    = 0x13;
	public static final byte D_SET_DEVICE_STA     = 0x14;
	public static final byte D_REPORT_DEVICE_STA  = 0x15;
	public static final byte D_GET_DEVICE_HISTORY = 0x16;
	public static final byte D_SET_DEVICE_HISTORY = 0x17;
	public static final byte ZERO 				  = 0x00;
	
	public static final byte[] DELETE_DEVICE_CODE = new byte[] {0x16, (byte)0xaa, 0, 0};
	
	/**
	 * Yields a three-byte frame; nothing follows the DATA_ID bytes.
	 */
	public static byte[] createGetDeviceStatusCMD() {
		List<Byte> params = new ArrayList<Byte>();
		
		params.add(Byte.valueOf(D_GET_DEVICE_STA));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
		
		return ConversionUtil.ListtoByteArray(params);
	}
	
	public static byte[] createGetDevicePROPCMD() {
		List<Byte> params = new ArrayList<Byte>();
		
		params.add(Byte.valueOf(D_GET_DEVICE_PROP));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
		
		return ConversionUtil.ListtoByteArray(params);
	}
	
	/**
	 * Same prefix as createGetDevicePROPCMD plus one fixed fourth byte; the two Kettle methods
	 * below differ from this one only in that byte.
	 */
	public static byte[] createGetDevicePROPCMD_Kettle() {
		List<Byte> params = new ArrayList<Byte>();
		
		params.add(Byte.valueOf(D_GET_DEVICE_PROP));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
		params.add(Byte.valueOf( (byte)0x05 ));
		
		return ConversionUtil.ListtoByteArray(params);
	}
	
	/**
	 * The caller's byte becomes the fourth and last byte, so passing 0x05 gives the same four
	 * bytes as createGetDevicePROPCMD_Kettle.
	 */
	public static byte[] createGetDevicePROPCMD_Outwaterv2(byte cmd) {
		List<Byte> params = new ArrayList<Byte>();
		
		params.add(Byte.valueOf(D_GET_DEVICE_PROP));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
		params.add(Byte.valueOf(cmd));
		
		return ConversionUtil.ListtoByteArray(params);
	}
	
	public static byte[] createGetDevicePROPBWWDCMD_Kettle() {
		List<Byte> params = new ArrayList<Byte>();
		
		params.add(Byte.valueOf(D_GET_DEVICE_PROP));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
		params.add(Byte.valueOf( (byte)0x06 ));
		
		return ConversionUtil.ListtoByteArray(params);
	}
	public static byte[] createGetDevicePROPZSCMD_Kettle() {
		List<Byte> params = new ArrayList<Byte>();
		
		params.add(Byte.valueOf(D_GET_DEVICE_PROP));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
		params.add(Byte.valueOf( (byte)0x04 ));
		
		return ConversionUtil.ListtoByteArray(params);
	}
	
	
	/**
	 * Here the first byte is the caller's state value rather than a D_ constant. Status bytes
	 * follow in order, so an empty array gives a three-byte frame and a null one throws
	 * NullPointerException in the loop.
	 */
	public static byte[] createSetDeviceStatusCMD(byte state, byte[] status) {
		List<Byte> params = new ArrayList<Byte>();
		params.add(Byte.valueOf(state));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[0]));
		params.add(Byte.valueOf(ConversionUtil.shortToByteArray(DATA_ID)[1]));
		for(byte b : status) {
			params.add(Byte.valueOf(b));
		}
		return ConversionUtil.ListtoByteArray(params);
	}
}
