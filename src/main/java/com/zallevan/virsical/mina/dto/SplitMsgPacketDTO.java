/*
 * Splits long chat text into ordered chunk packets and joins chunk packets back into a raw
 * message. generateMsgPacket Base64-encodes the text and, above the split threshold, cuts the
 * encoded form into chunks. Each chunk travels as a packet that shares one uuid, the total chunk
 * count and its own zero-based order. merger sorts a group of packets by order, concatenates their
 * bodies and Base64-decodes the result. equals, hashCode and compareTo let packets be deduplicated
 * by uuid and order and sorted by order.
 */
package com.zallevan.virsical.mina.dto;

import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.mina.utils.Base64Util;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 拆分消息包类型，主要用于超长消息的聊天消息拆包，在服务端合并消息
 */
public class SplitMsgPacketDTO extends BaseMsgDTO implements Comparable<SplitMsgPacketDTO> {

	/** 标识1000字符为消息包长度 */
	private static final int MSG_PACKET_LENGTH = 1000;

	/** 标识超过该阀值的消息需要拆包，将消息拆分为多个数据块 */
	private static final int MSG_SPLITE_LENGTH = 1600;

	/** 标识拆包的唯一ID */
	private String uuid;

	/** 标识拆包的总块数量 */
	private int size;

	/** 标识拆包的顺序 */
	private int order;

	/** 标识拆包的内容 */
	private String body;

	public SplitMsgPacketDTO() {
	}

	/**
	 * Reports the SPLITMSGPACKET intent for every instance, whatever its fields hold.
	 */
	@Override
	public MessageIntentType getIntentType() {
		return MessageIntentType.SPLITMSGPACKET;
	}

	public SplitMsgPacketDTO(String uuid, int size, int order, String body) {
		this.uuid = uuid;
		this.size = size;
		this.order = order;
		this.body = body;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public boolean equals(Object o) {
		// Two packets are equal when order and uuid match; String.valueOf turns a null uuid into
		// the text null, so two null-uuid packets with the same order compare equal instead of
		// throwing.
		return o instanceof SplitMsgPacketDTO && order == ((SplitMsgPacketDTO) o).order
				&& String.valueOf(uuid).equals(String.valueOf(((SplitMsgPacketDTO) o).uuid));
	}

	@Override
	public int hashCode() {
		// Uses the same two fields and the same null handling as equals, so equal packets hash
		// alike in sets and maps.
		return String.valueOf(uuid).hashCode() * 31 + order;
	}

	@Override
	public int compareTo(SplitMsgPacketDTO other) {
		// Sorts ascending by order; the subtraction stays clear of overflow while orders are small
		// non-negative chunk indices like those generateMsgPacket assigns.
		return this.order - other.order;
	}

	/**
	 * @Description: 合并拆分消息
	 * @return RawMessageDTO
	 */
	public static RawMessageDTO merger(List<SplitMsgPacketDTO> splitMsgPacketDTOList) {
		// Null or empty input yields the shared empty message rather than an exception. A
		// non-empty list is sorted in place, so the caller sees its order changed.
		if (splitMsgPacketDTOList == null || splitMsgPacketDTOList.isEmpty()) {
			return RawMessageDTO.EMPTYRAWMESSAGE;
		}
		Util.print("进入合并拆分消息方法，块数量：" + splitMsgPacketDTOList.size());
		// 排序
		Collections.sort(splitMsgPacketDTOList);
		// 合并
		StringBuffer sb = new StringBuffer();
		// The sorted packets must carry orders 0, 1, 2 and so on with no gap or repeat; uuid and
		// size are not checked here.
		int orderFlag = 0;
		// 合并消息
		for (SplitMsgPacketDTO splitMsgPacketDTO : splitMsgPacketDTOList) {
			// Example: orders 0,1,3 reach the third packet with orderFlag 2 and the whole merge
			// returns the empty message. A duplicate such as 0,0,1 fails the same way at the
			// second packet.
			if (splitMsgPacketDTO.getOrder() != orderFlag) {
				Util.print("合并消息时出现未排序消息块");
				return RawMessageDTO.EMPTYRAWMESSAGE;
			} else {
				orderFlag++;
				sb.append(splitMsgPacketDTO.getBody());
			}
		}
		// 解密
		String rawMessage = Base64Util.decrypt(sb.toString());
		Util.print("base64 decoder后的消息：" + rawMessage);
		// 合并完成
		if (!StringUtil.isBlank(rawMessage)) {
			// Only non-blank decoded text becomes a RawMessageDTO; blank text takes the
			// empty-message branch.
			Util.print("合并后的消息：" + rawMessage);
			return RawMessageDTO.create(rawMessage);
		} else {
			Util.print("解密后消息为空");
			return RawMessageDTO.EMPTYRAWMESSAGE;
		}
	}

	/**
	 * @Description: 生成消息拆分包(消息先用base64加密，再根据超长阀值进行拆包)
	 * @return List<String> 包括完整消息或者拆包后的消息包列表
	 */
	public static List<String> generateMsgPacket(String messageContent, String uuid) {
		List<String> msgPacketList = new ArrayList<>();
		// The threshold is tested on the Base64 form, which is longer than its input, so the split
		// decision depends on encoded length rather than on messageContent length.
		String rawMessageBase64 = Base64Util.encrypt(messageContent);
		if (rawMessageBase64.length() > MSG_SPLITE_LENGTH) {
			Util.print("原始消息长度超过拆包阀值，进行拆包");
			// 消息切块
			List<String> rawMessageBodyList = new ArrayList<>();
			int off = 0;
			while (true) {
				// Chunks are MSG_PACKET_LENGTH - 1 = 999 characters wide and laid back to back.
				// Chunk off spans [off*999, off*999+999). For an encoded length of 2500: [0,999),
				// then [999,1998). The next end, 2997, exceeds 2500, so the last chunk is
				// [1998,2500) and the loop stops with 3 chunks.
				int start = off * (MSG_PACKET_LENGTH - 1);
				int end = start + MSG_PACKET_LENGTH - 1;
				try {
					if (end <= rawMessageBase64.length()) {
						rawMessageBodyList.add(rawMessageBase64.substring(start, end));
					} else {
						rawMessageBodyList.add(rawMessageBase64.substring(start, rawMessageBase64.length()));
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any substring failure ends slicing, keeping the chunks gathered so far.
					break;
				}
				off++;
			}
			// 生成消息包
			int size = rawMessageBodyList.size();
			Util.print("拆包后的数量: " + size);
			for (int i = 0; i < size; i++) {
				String body = rawMessageBodyList.get(i);
				// Every packet gets the same uuid and total size, and its list index as order: the
				// 0..size-1 sequence that merger requires.
				SplitMsgPacketDTO splitMsgPacketDTO = new SplitMsgPacketDTO(uuid, size, i, body);
				String packet = splitMsgPacketDTO.toString();
				msgPacketList.add(packet);
				Util.print("拆包后的消息: " + packet);
			}
		} else {
			// At or below 1600 encoded characters, the original text is returned as-is, neither
			// Base64-encoded nor wrapped in a packet, so the list holds exactly one element.
			msgPacketList.add(messageContent);
		}
		return msgPacketList;
	}

	/**
	 * @Description: 计算字符长度
	 * @return int
	 */
	public static int getByteCount(String merger) {
		// Counts UTF-8 bytes, not characters: two Chinese characters give 6. UTF-8 is always
		// supported, so the catch only guards the checked exception; a null argument throws
		// instead.
		int count = 0;
		try {
			count = merger.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return count;
	}
}
