package cn.net.zalvotia.pabulumlibrary.utils;

import org.junit.Test;

import java.util.Map;

import cn.net.zalvotia.pabulumlibrary.entity.FoodData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The nutrition scale's 8-byte frames: AC, device type, 3 value bytes, flags (unit in bits 6-4,
 * decimals in bits 3-1, sign in bit 0), frame id, checksum of bytes 2-6.
 */
public class PabulumBleConfigTest {

    private static byte[] frame(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void negativeMillilitresWithThreeDecimals() {
        // 1234 raw, flags 0x17: ml, 3 decimals, negative
        Map<String, Object> map = PabulumBleConfig.getInstance().handleBLEData(frame(0xAC, 0x05, 0x00, 0x04, 0xD2, 0x17, 0xCA, 0xB7));

        FoodData food = (FoodData) map.get(PabulumBleConfig.FOOD_DATA);
        assertEquals(PabulumBleConfig.UNIT_ML, food.getUnit());
        assertEquals("-1.234", food.getData());
        assertEquals(-1.234, food.getWeight(), 1e-9);
    }

    @Test
    public void frameWithAWrongChecksumIsDropped() {
        Map<String, Object> map = PabulumBleConfig.getInstance().handleBLEData(frame(0xAC, 0x05, 0x00, 0x04, 0xD2, 0x17, 0xCA, 0x00));

        assertTrue(map.isEmpty());
    }
}
