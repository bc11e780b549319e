/*
 * Calls the command factories directly, with no Android runtime, and compares their byte arrays
 * with layouts written out by hand. The status frames shown open with a command byte and two zero
 * bytes, and carry in the fourth byte the number in the method's name. The tests fix the offsets
 * of the name fields, how a name too long for its field is cut, and the lengths of the preference
 * frames.
 */
package cn.aldevia.tianji3.protocol.yunguodevice;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The byte layout of the command frames the appliance screens hand to the IoT stand-in. */
public class CommandLayoutTest {

    @Test
    public void kettlePorridgeNowIsStatusSetFourWithTimesAndDechlorination() {
        // The three byte arguments follow the four header bytes in the order they are passed.
        assertArrayEquals(new byte[]{0x14, 0, 0, 0x04, 0, 0, 1},
                KettleCmdFactory.createSetDeviceStatusCMD4((byte) 0, (byte) 0, (byte) 1));
        assertArrayEquals(new byte[]{0x14, 0, 0, 0x06, 1, 20, 60},
                KettleCmdFactory.createSetDeviceStatusCMD6((byte) 1, (byte) 20, (byte) 60));
    }

    @Test
    public void teaFrameCarriesTheNameTwoBytesPerCharacterInTwentyBytes() {
        // The header fills 0 to 5 and the name 6 to 25, so the part after the name starts at 26
        // and the byte argument lands ten bytes into it, at 36.
        byte[] frame = KettleCmdFactory.createSetDeviceStatusCMD7("花茶", (byte) 85);

        assertArrayEquals(new byte[]{0x14, 0, 0, 0x07, 0, 0}, Arrays.copyOfRange(frame, 0, 6));
        byte[] name = new byte[20];
        name[0] = (byte) 0x82; // 花 U+82B1
        name[1] = (byte) 0xB1;
        name[2] = (byte) 0x83; // 茶 U+8336
        name[3] = (byte) 0x36;
        assertArrayEquals(name, Arrays.copyOfRange(frame, 6, 26));
        assertEquals(85, frame[26 + 10]);
        assertEquals(2, frame[26]);
    }

    @Test
    public void aNameOfMoreThanTenCharactersIsCutToTheField() {
        // Twelve characters at two bytes each would need 24 bytes; only ten fit the 20-byte field,
        // so name[0] is the zero high byte of 'A', name[1] is 'A' and name[19] is the low byte of
        // the tenth character, 'J'.
        byte[] frame = KettleCmdFactory.createSetDeviceStatusCMD7("ABCDEFGHIJKL", (byte) 90);

        byte[] name = Arrays.copyOfRange(frame, 6, 26);
        assertEquals(0, name[0]);
        assertEquals('A', name[1]);
        assertEquals('J', name[19]);
        // the table still starts right after the 20-byte field
        assertEquals(2, frame[26]);
        assertEquals(90, frame[36]);
    }

    @Test
    public void cookerModesAreStatusSetsWithTheirSubCommand() {
        assertArrayEquals(new byte[]{0x14, 0, 0, 8, 0, 0, 3, 2},
                CookerCmdFactory.createSetDeviceStatusCMD8((byte) 0, (byte) 0, (byte) 3, (byte) 2));
        assertArrayEquals(new byte[]{0x12, 0, 0}, CmdFactory.createGetDeviceStatusCMD());
    }

    @Test
    public void aLongPreferenceNameIsCutSoTheMenuByteStaysAtOffsetTwentyFour() {
        byte[] frame = CookingPotCmdFactory.createSetDevicePreferPROPCMD("红烧排骨鸡块", 0, (byte) 11, (byte) 30);

        // five characters, then the time text whole, then the menu byte
        assertEquals('|', frame[16]);
        // 25 bytes, with the menu byte in the last position; the Yun variant puts its byte
        // argument at the same offset, 24.
        assertEquals(25, frame.length);
        assertEquals(0x10, frame[24]);
        assertEquals(5, CookingPotCmdFactory.createSetDevicePreferPROPCMDYun("ABCDEFGHIJKL", (byte) 5)[24]);
    }

    @Test
    public void theOtherAppliancesPreferenceFramesKeepTheirLayoutForALongName() {
        // Twelve ASCII characters, more than the ten a name field holds; "AB" is the short name
        // the lengths are compared with.
        String name = "ABCDEFGHIJKL";
        byte[] recipe = new byte[100];
        assertEquals(KettleCmdFactory.createSetDevicePreferPROPCMD("AB", 0, (byte) 11, (byte) 30).length,
                KettleCmdFactory.createSetDevicePreferPROPCMD(name, 0, (byte) 11, (byte) 30).length);
        assertEquals(YunCmdFactory.createSetDevicePreferPROPCMD("AB", 0, (byte) 11, (byte) 30).length,
                YunCmdFactory.createSetDevicePreferPROPCMD(name, 0, (byte) 11, (byte) 30).length);
        assertEquals(OutWaterCmdFactory.createSetDevicePreferPROPCMD("AB", 0, (byte) 11, (byte) 30).length,
                OutWaterCmdFactory.createSetDevicePreferPROPCMD(name, 0, (byte) 11, (byte) 30).length);
        // Each Yun preference frame built from a 100-byte recipe comes out at 124 bytes even with
        // the long name.
        assertEquals(124, KettleCmdFactory.createSetDevicePreferPROPCMDYun(name, recipe).length);
        assertEquals(124, YunCmdFactory.createSetDevicePreferPROPCMDYun(name, recipe).length);
        assertEquals(124, OutWaterCmdFactory.createSetDevicePreferPROPCMDYun(name, recipe).length);
        assertEquals(124, OutWaterCmdFactory.createSetDevicePreferPROPCMDYun_V2(name, recipe, true).length);
        assertEquals(124, CookerCmdFactory.createSetDevicePreferPROPCMDYun(name, recipe).length);
    }
}
