package com.dh.bluelock.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FrameCodec {
    public static final byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static final Map commandCodes = new CommandCodeMap();
    static final Map sharedMap = new SharedMap();
    private static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateTimePattern, Locale.CHINA);
    private static String datePattern = "yyyy-MM-dd";
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.CHINA);

    public static List parseBasicInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseFullInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        result.add(clean.substring(22, 26));
        result.add(clean.substring(26, 30));
        result.add(clean.substring(30, 38));
        result.add(clean.substring(38, 46));
        result.add(clean.substring(46, 54));
        result.add(clean.substring(54, 62));
        result.add(clean.substring(62, 70));
        return result;
    }

    public static List parseShortInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static String buildRawFrame(String data) {
        String payload = "79ffcf" + data;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static List parseSummaryInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    private static String stripSpaces(String text) {
        return text.replace(" ", "");
    }

    public static final int getFfcfCode() {
        return ((Integer) commandCodes.get("ffcf")).intValue();
    }

    public static String toPaddedHex(int value, int width) {
        String hex = Integer.toHexString(value).toUpperCase();
        int length = hex.length();
        if (length > width) {
            hex = hex.substring(length - width, length);
        } else if (length == width) {
            return hex;
        } else {
            StringBuffer buffer = new StringBuffer(hex);
            for (int i = 0; i < width - length; i++) {
                buffer.insert(0, '0');
            }
            hex = buffer.toString();
        }
        return hex;
    }

    // Packs year (offset from 2000), month, day, hour, minute and second into 32 bits.
    private static String encodeDateTime(int year, int month, int day, int hour, int minute, int second) {
        if (year > 2000) {
            year -= 2000;
        }
        return toPaddedHex((((((((year << 26) & 0xFC000000) + ((month << 22) & 0x3C00000)) + ((day << 17) & 0x3E0000)) + ((hour << 12) & 126976)) + ((minute << 6) & 4032)) + (second & 63)), 8);
    }

    public static String buildLoginFrame(String deviceId, int appType) {
        String commandPrefix = "20";
        String encodedId;
        String payload;
        if (2 == appType) {
            commandPrefix = "21";
        }
        encodedId = IdEncoder.encode(deviceId);
        if (32 == encodedId.length()) {
            encodedId = encodedId.substring(16, 32);
        }
        payload = commandPrefix + "ffcf" + encodedId + currentDateCode();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildKeyFrame(String deviceId, String sessionId) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "17" + "ffcf" + checkDeviceId + sessionId;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildTimedFrame(String deviceId, String sessionId, int timeoutSeconds) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "30" + "ffcf" + checkDeviceId + sessionId + currentDateCode() + toPaddedHex(timeoutSeconds, 4);
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildSettingFrame(String deviceId, String sessionId, int count, int interval) {
        String payload = "07" + "ffcf" + deviceId + sessionId + toPaddedHex(count, 2) + toPaddedHex(interval, 4);
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildConfigFrame(String deviceId, String sessionId, int mode, int setting, int flag, int level) {
        String checkedId = checkDeviceId(deviceId, sessionId);
        String payload = "16" + "ffcf" + checkedId + sessionId
            + toPaddedHex(mode, 4) + toPaddedHex(setting, 4)
            + toPaddedHex(flag, 2) + toPaddedHex(level, 4);
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildScheduleFrame(String deviceId, String sessionId, int year, int month, int day, int hour, int minute, int second) {
        int yearOffset;
        String checkDeviceId;
        String payload;
        yearOffset = year;
        if (year > 2000) {
            yearOffset = year - 2000;
        }
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "7D" + "ffcf" + checkDeviceId + sessionId + toPaddedHex(yearOffset, 2) + toPaddedHex(month, 2) + toPaddedHex(day, 2) + toPaddedHex(hour, 2) + toPaddedHex(minute, 2) + toPaddedHex(second, 2);
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildTextFrame(String deviceId, String sessionId, int signIndex, String userSign) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "24" + "ffcf" + checkDeviceId + sessionId + toPaddedHex(signIndex, 2) + userSign;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildDatedFrame(String deviceId, String sessionId, int keyType, String userId, String key, int year, int month, int day) {
        int yearOffset;
        String checkedId;
        String payload;
        yearOffset = year;
        if (year > 2000) {
            yearOffset = year - 2000;
        }
        checkedId = checkDeviceId(deviceId, sessionId);
        payload = "23" + "ffcf" + checkedId + sessionId
            + toPaddedHex(keyType, 2) + userId + key
            + encodeDateTime(yearOffset, month, day, 23, 59, 59);
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildBatchFrame(String deviceId, String sessionId, int keyAddress, List codes, List dates) {
        int count = codes.size();
        String inner = "";
        for (int i = 0; i < count; i++) {
            Date date = (Date) dates.get(i);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1 + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            String entry = ((String) codes.get(i)) + encodeDateTime(year, month, day, hour, minute, second);
            inner += entry;
        }
        String payload = "27" + "ffcf" + deviceId + sessionId + toPaddedHex(keyAddress, 2) + toPaddedHex(count, 2) + inner;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildStringFrame(String deviceId, String sessionId, String data) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "18" + "ffcf" + checkDeviceId + sessionId + data;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildDataFrame(String deviceId, String sessionId, String data, int port, String address) {
        String checkDeviceId = checkDeviceId(deviceId, sessionId);
        String hexPayload = bytesToHex(address.getBytes());
        String payload = "02" + "ffcf" + checkDeviceId + sessionId
            + toPaddedHex(port, 4) + data + "00"
            + toPaddedHex(hexPayload.length() / 2, 2) + hexPayload;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String bytesToHex(byte[] bytes) {
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 0xff;
            String hex = Integer.toHexString(value);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result = result + hex.toUpperCase();
        }
        return result;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        byte[] bytes = hex.getBytes();
        for (int i = 0; i < bytes.length / 2; i++) {
            byte expanded = (byte) (Byte.decode("0x" + new String(new byte[]{bytes[i * 2]})).byteValue() << 4);
            result[i] = (byte) (expanded ^ Byte.decode("0x" + new String(new byte[]{bytes[(i * 2) + 1]})).byteValue());
        }
        return result;
    }

    public static String buildResetFrame() {
        String payload = "7A" + "ffcf" + "ffffffff";
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String extractFrameCode(String frame) {
        frame = frame.replace(" ", "");
        if (8 <= frame.length() && "55AA".equals(frame.substring(0, 4))) {
            return frame.substring(6, 8);
        }
        return "";
    }

    public static String buildQueryFrame(String deviceId, String sessionId) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "1A" + "ffcf" + checkDeviceId + sessionId;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildModeFrame(String deviceId, String sessionId, int mode) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "22" + "ffcf" + checkDeviceId + sessionId + toPaddedHex(mode, 2);
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildConfigFrameRaw(String deviceId, String sessionId, int power, int interval, int mode, int flag) {
        String payload = "16" + "ffcf" + deviceId + sessionId
            + toPaddedHex(power, 4) + toPaddedHex(interval, 2)
            + toPaddedHex(mode, 4) + toPaddedHex(flag, 4);
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildTextFrameRaw(String deviceId, String sessionId, int index, String userId) {
        String payload = "28" + "ffcf" + deviceId + sessionId + toPaddedHex(index, 2) + userId;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildPayloadFrame(String deviceId, String sessionId, String data) {
        String checkDeviceId;
        String hexPayload;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        byte[] rawBytes = data.getBytes();
        hexPayload = bytesToHex(rawBytes);
        payload = "19" + "ffcf" + checkDeviceId + sessionId + toPaddedHex(rawBytes.length, 2) + hexPayload;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String bytesToHexHeader(byte[] bytes) {
        String result = "";
        for (int i = 0; i < 3; i++) {
            int value = bytes[i] & 0xff;
            String hex = Integer.toHexString(value);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            result = result + hex.toUpperCase();
        }
        return result;
    }

    public static int parseFrameStatus(String frame) {
        frame = frame.replace(" ", "");
        String status = "00";
        if (8 <= frame.length()) {
            status = frame.substring(4, 6);
        }
        return Integer.parseInt(status, 16);
    }

    public static String getAlgorithm() {
        return "AES";
    }

    public static String buildQueryAllFrame(String deviceId, String sessionId) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "1B" + "ffcf" + checkDeviceId + sessionId + currentDateCode();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    // Derives a six-digit code from the hashed frame and the quarter-hour slot of the current time plus offsetMinutes.
    public static String buildTimeCodeFrame(String deviceId, String sessionId, int offsetMinutes) {
        String checkDeviceId = checkDeviceId(deviceId, sessionId);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR) - 2000;
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) + offsetMinutes;
        int intervals = (minutes <= 1440 ? minutes : 1440) / 15;
        String source = "ffcf" + checkDeviceId + sessionId
            + toPaddedHex(year, 2) + toPaddedHex(month, 2)
            + toPaddedHex(day, 2) + toPaddedHex(intervals, 2);
        String hexVal = CodeHasher.hash(source);
        int numVal = Integer.parseInt(hexVal, 16);
        String numStr = "" + (numVal % 10000);
        while (numStr.length() < 4) {
            numStr = "0" + numStr;
        }
        String intervalStr = intervals + "";
        if (1 == intervalStr.length()) intervalStr = "0" + intervals;
        String compound = numStr + intervalStr;
        char[] original = compound.toCharArray();
        char[] rearranged = new char[original.length];
        if (original.length >= 6) {
            rearranged[0] = original[0];
            rearranged[1] = original[4];
            rearranged[2] = original[2];
            rearranged[3] = original[3];
            rearranged[4] = original[5];
            rearranged[5] = original[1];
        }
        return String.valueOf(rearranged);
    }

    public static String buildInfoFrame(String deviceId, String sessionId, String data) {
        String payload = "1F" + "ffcf" + deviceId + data + sessionId + currentDateCode();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String getCipherMode() {
        return "ECB";
    }

    public static String extractFrameHeader(String frame) {
        frame = frame.replace(" ", "");
        if (8 <= frame.length()) {
            return frame.substring(0, 4);
        }
        return "";
    }

    public static String buildStatusFrame(String deviceId, String sessionId) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "1C" + "ffcf" + checkDeviceId + sessionId + currentDateCode();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildNamedFrame(String deviceId, String sessionId, String data) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "7E" + "ffcf" + checkDeviceId + sessionId + data;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static int parseHexInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    public static String getPadding() {
        return "NoPadding";
    }

    public static String buildResetCmdFrame(String deviceId, String sessionId) {
        String payload = "1E" + "ffcf" + sessionId + deviceId + currentDateCode();
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildBlobFrame(String deviceId, String sessionId, String data) {
        String checkDeviceId = checkDeviceId(deviceId, sessionId);
        String hexPayload = bytesToHex(data.getBytes());
        String payload = "0B" + "ffcf" + checkDeviceId + sessionId + "0000"
            + toPaddedHex(hexPayload.length() / 2, 2) + hexPayload;
        String lengthHex = toPaddedHex(payload.length() / 2 + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    private static String currentDateCode() {
        Calendar cal = Calendar.getInstance();
        return toPaddedHex((((((((cal.get(Calendar.YEAR) - 2000) << 26) & 0xFC000000)
            + (((cal.get(Calendar.MONTH) + 1) << 22) & 0x3C00000))
            + ((cal.get(Calendar.DAY_OF_MONTH) << 17) & 0x3E0000))
            + ((cal.get(Calendar.HOUR_OF_DAY) << 12) & 0x1F000))
            + ((cal.get(Calendar.MINUTE) << 6) & 0xFC0))
            + (cal.get(Calendar.SECOND) & 0x3F), 8);
    }

    public static String computeChecksum(String hexStr) {
        byte[] bytes = hexToBytes(hexStr);
        int xor = 0;
        for (int i = 0; i < bytes.length; i++) {
            xor ^= bytes[i];
        }
        return toPaddedHex(xor, 2);
    }

    public static String buildLockFrame(String deviceId, String sessionId) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "7F" + "ffcf" + checkDeviceId + sessionId;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildBlobFrameV2(String deviceId, String sessionId, String data) {
        String checkDeviceId = checkDeviceId(deviceId, sessionId);
        String hexPayload = bytesToHex(data.getBytes());
        String payload = "0B" + "ffcf" + checkDeviceId + sessionId + "0001"
            + toPaddedHex(hexPayload.length() / 2, 2) + hexPayload;
        String lengthHex = toPaddedHex(payload.length() / 2 + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildUnlockFrame(String deviceId, String sessionId) {
        String checkDeviceId;
        String payload;
        checkDeviceId = checkDeviceId(deviceId, sessionId);
        payload = "7C" + "ffcf" + checkDeviceId + sessionId;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildCounterFrame(String deviceId, String sessionId, String data) {
        String payload = "1A" + "ffcf" + deviceId + sessionId + data;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static void logDebug(String msg) {
        if (!Constants.DEBUGGABLE) {
            return;
        }
        Log.e("Utils", msg);
    }

    public static String buildClearFrame(String sessionId) {
        String payload = "15" + "ffcf" + "ffffffff" + sessionId;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    public static String buildAckFrame(String deviceId, String sessionId) {
        String payload = "17" + "ffcf" + deviceId + sessionId;
        String lengthHex = toPaddedHex((payload.length() / 2) + 1, 2);
        return "AA55" + lengthHex + payload + computeChecksum(lengthHex + payload);
    }

    // The device id is only sent along with an 8-character session id.
    private static String checkDeviceId(String deviceId, String sessionId) {
        return sessionId.length() == 8 ? deviceId : "";
    }

    public static List parseExtendedInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        result.add(clean.substring(22, 24));
        return result;
    }

    public static List parseIdStatus(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        clean.substring(12, 20);
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseDetailInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        result.add(clean.substring(22, 26));
        result.add(clean.substring(26, 30));
        result.add(clean.substring(30, 32));
        result.add(clean.substring(32, 36));
        return result;
    }

    public static List parseLightInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseMeterInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseNamedInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        String thirdField = "00";
        if (24 < clean.length()) {
            thirdField = clean.substring(22, 24);
        }
        result.add(thirdField);
        return result;
    }

    public static List parseOtherInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        result.add(clean.substring(22, 24));
        return result;
    }

    public static List parseProductInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        result.add(clean.substring(22, 24));
        return result;
    }

    public static List parseQueryInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        result.add(clean.substring(22, 24));
        return result;
    }

    public static List parseReplyInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseStatusInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseVersionInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        String major = clean.substring(22, 24);
        String minor = clean.substring(24, 26);
        String yearHex = clean.substring(26, 28);
        String monthHex = clean.substring(28, 30);
        String dayHex = clean.substring(30, 32);
        String hourHex = clean.substring(32, 34);
        String versionStr = "V" + major + "."
            + minor + " 20"
            + Integer.parseInt(yearHex, 16) + "-"
            + Integer.parseInt(monthHex, 16) + "-"
            + Integer.parseInt(dayHex, 16) + ":"
            + Integer.parseInt(hourHex, 16);
        result.add(versionStr);
        result.add(clean.substring(34, 36));
        return result;
    }

    public static List parseTimeInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        result.add(clean.substring(22, 24));
        result.add(clean.substring(24, 26));
        result.add(clean.substring(26, 34));
        result.add(clean.substring(34, 36));
        return result;
    }

    public static List parseRecordInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        result.add(clean.substring(22, 24));
        result.add(clean.substring(24, 26));
        result.add(clean.substring(26, 28));
        result.add(clean.substring(28, 30));
        result.add(clean.substring(30, 32));
        result.add(clean.substring(32, 34));
        return result;
    }

    public static List parseSensorInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseAlarmInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseLogInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }

    public static List parseConfigInfo(String raw) {
        String clean = stripSpaces(raw);
        ArrayList result = new ArrayList();
        result.add(clean.substring(12, 20));
        result.add(clean.substring(20, 22));
        return result;
    }
}
