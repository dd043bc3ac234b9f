/*
 * Holds one beacon advertisement and parses it from a raw BLE scan record. fromScanData searches
 * the first bytes for a standard header and returns placeholder devices for two other fixed byte
 * patterns. Otherwise it reads UUID, major, minor and transmit power at fixed offsets from where
 * the search stopped, then estimates range from signal strength. getKey gives the identity the
 * scan callbacks deduplicate on; it leaves out the changing power and rssi values that toString
 * includes.
 */
package com.zallevan.virsical.ibeacon;

import android.bluetooth.BluetoothDevice;

public class IBeaconDevice {

	public String proximityUuid;
	public int major;
	public int minor;
	public int txPower;//信号发射强度
	public int rssi;
	/**
	 * Estimated distance set by setRange; -1.0 when rssi is 0, and left at 0 for the placeholder
	 * devices.
	 */
	public double range;

	public String bluetoothAddress;
	public String name;

    private boolean isStandIbeacon;

    public boolean isStandIbeacon() {
        return isStandIbeacon;
    }

    public void setStandIbeacon(boolean standIbeacon) {
        isStandIbeacon = standIbeacon;
    }

    @Override
	public String toString() {
		StringBuilder sb = new StringBuilder("");
		sb.append(name);
		sb.append("|");
		sb.append(proximityUuid);
		sb.append("|");
		sb.append(major);
		sb.append("|");
		sb.append(minor);
		sb.append("|");
		sb.append(bluetoothAddress);
		sb.append("|");
		sb.append(txPower);
		sb.append("|");
		sb.append(rssi);

		return sb.toString();
	}

	/**
	 * 去重，按这个key去重
	 */
	public String getKey(){
		StringBuilder sb = new StringBuilder("");
		sb.append(name);
		sb.append("|");
		sb.append(proximityUuid);
		sb.append("|");
		sb.append(major);
		sb.append("|");
		sb.append(minor);
		sb.append("|");
		sb.append(bluetoothAddress);

		return sb.toString();
	}

    public static IBeaconDevice fromScanData(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

        boolean isStand = false;//是否标准ibeacon

        if (scanRecord == null) {
            return null;
        }

        int startByte = 2;
        boolean patternFound = false;
        // Tries header positions 2 through 5 and stops early if fewer than four bytes remain
        // there; when nothing matches, startByte ends at 6 for any record of 9 or more bytes.
        while (startByte <= 5 && startByte + 3 < scanRecord.length) {
            //标准的ibeacon
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                patternFound = true;
                isStand = true;
                break;
            }else if(((int) scanRecord[startByte + 0] & 0xff) == 0x2d && //Identifies an OK  Beacon1
                    ((int) scanRecord[startByte + 1] & 0xff) == 0x24 && //Identifies an OK  Beacon2
                    ((int) scanRecord[startByte + 2] & 0xff) == 0xBF && //Identifies an OK  Beacon3
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x16){ //Identifies  data length
                // These placeholders carry no rssi, address or name, skip setRange and keep
                // isStandIbeacon false, so all of them share one getKey value.
                IBeaconDevice bd = new IBeaconDevice();
                bd.major= 0;
                bd.minor = 0;
                bd.proximityUuid = "00000000-0000-0000-0000-000000000000";
                bd.txPower = -55;
                return bd;
            }else if(((int) scanRecord[startByte + 0] & 0xff) == 0xAD && //Identifies an OK  Beacon1
                    ((int) scanRecord[startByte + 1] & 0xff) == 0x77 && //Identifies an OK  Beacon2
                    ((int) scanRecord[startByte + 2] & 0xff) == 0x00 && //Identifies an OK  Beacon3
                    ((int) scanRecord[startByte + 3] & 0xff) == 0xc6){ //Identifies  data length
                IBeaconDevice bd = new IBeaconDevice();
                bd.major= 0;
                bd.minor = 0;
                bd.proximityUuid = "00000000-0000-0000-0000-000000000000";
                bd.txPower = -55;
                return bd;
            }

            startByte++;
        }

        // 未匹配到标准格式时同样解析，只是标记为非标准ibeacon
        if (scanRecord.length < startByte + 25) {
            return null;
        }
        //Convert to hex String
        final byte[] uuidBytes = new byte[16];
        // With a match at startByte 2, the UUID is bytes 6 to 21, major is 22 and 23, minor is 24
        // and 25 and power is 26, which is why the check above demands startByte + 25 bytes.
        System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
        final String hexString = bytesToHexString(uuidBytes);

        //Here is your UUID
        final String uuid =  hexString.substring(0,8) + "-" +
                hexString.substring(8,12) + "-" +
                hexString.substring(12,16) + "-" +
                hexString.substring(16,20) + "-" +
                hexString.substring(20,32);

        //Here is your Major value
        final int major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);

        //Here is your Minor value
        final int minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);

        // Major and minor are masked and combined big-endian, so bytes 0x01 0x02 give 258; the
        // power byte is cast without a mask and stays signed, so 0xC5 becomes -59.
        int txPower = (int)scanRecord[startByte + 24];

        IBeaconDevice bd = new IBeaconDevice();

        bd.major = major;
        bd.minor = minor;
        bd.proximityUuid = uuid;
        bd.rssi = rssi;
        bd.txPower = txPower;
        if(device != null) {
            bd.bluetoothAddress = device.getAddress();
            bd.name = device.getName();
        }
        setRange(bd);
        bd.isStandIbeacon = isStand;
        return bd;
    }

	/**
	 * Lower-case hex, two characters per byte with a leading zero below 0x10, so 16 bytes give the
	 * 32 characters the UUID split needs; null for null or empty input.
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	private static IBeaconDevice setRange(IBeaconDevice ibeacon){
		if(ibeacon.rssi == 0) {
			// 获取信号的强度为0
			ibeacon.range = -1.0;
			return ibeacon;
		}
		// Example: rssi -50 with txPower -59 gives ratio 0.847 and range 0.847^10 ≈ 0.19; rssi -70
		// gives 1.186, taking the second branch: 0.89976 × 1.186^7.7095 + 0.111 ≈ 3.46.
		double ratio = ibeacon.rssi*1.0/ibeacon.txPower;
		if (ratio < 1.0) {
			ibeacon.range =  Math.pow(ratio,10);
		}
		else {
			double accuracy =  (0.89976)*Math.pow(ratio,7.7095) + 0.111;
			ibeacon.range = accuracy;
		}

		return ibeacon;
	}

}
