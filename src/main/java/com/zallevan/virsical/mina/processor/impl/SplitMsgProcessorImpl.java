/*
 * Reassembles a message that arrived in fragments. Each fragment's body is mapped to
 * SplitMsgPacketDTO and cached under its uuid. Once that uuid holds at least as many distinct
 * fragments as the announced size, SplitMsgPacketDTO.merger rebuilds the original RawMessageDTO,
 * and process hands it to the processor its type names. Until then, or when parsing or merging
 * fails, the EMPTYRAWMESSAGE placeholder is dispatched instead. State lives in an instance map, so
 * fragments only combine when they reach the same processor instance.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.dto.SplitMsgPacketDTO;
import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

/**
 * 拆包消息处理器实现<br>
 * 可以使任何类型消息均可拥有拆包消息功能<br>
 * 先处理拆包消息获得合并后的消息的元消息，然后调用元消息的处理器，实现拆包功能<br>
 * <p>
 * 详细拆包消息的处理过程如下：<br>
 * 处理虚拟的拆包数据{@link SplitMsgPacketDTO},将{@link SplitMsgPacketDTO}组合成
 * {@link RawMessageDTO}，接着调用{@link RawMessageDTO}的处理器完成处理
 */
public class SplitMsgProcessorImpl implements IMessageProcessor {

    // 拆分消息包缓存，key:uuid,value:等待合并的消息include本身
    private Map<String, List<SplitMsgPacketDTO>> splitMsgPacketCache = new HashMap<>();

    @Override
    public void process(RawMessageDTO originalMessage, IoSession session) {
        Util.print("接收到拆包消息");
        // 获取合并后的消息
        RawMessageDTO rawMessage = combineRawMessage(originalMessage);
        // 再处理元消息
        rawMessage.getType().getMessageProcessor().process(rawMessage, session);
    }

    /**
     * 将{@link SplitMsgPacketDTO}组合成{@link RawMessageDTO}
     *
     * @param originalMessage 当前收到拆包消息
     * @return {@link RawMessageDTO}
     */
    private RawMessageDTO combineRawMessage(RawMessageDTO originalMessage) {
        SplitMsgPacketDTO splitMsgPacket = null;
        try {
            splitMsgPacket = JSONUtils.fromJson(originalMessage.getMsgBody(), SplitMsgPacketDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fromJson prints a parse error and gives null: such a fragment is rejected.
        if (splitMsgPacket == null) {
            return RawMessageDTO.EMPTYRAWMESSAGE;
        }
        String splitKey = splitMsgPacket.getUuid();
        Util.print("开始合并消息，uuid：" + splitKey);

        // Default result while fragments are still outstanding.
        RawMessageDTO rawMessage = RawMessageDTO.EMPTYRAWMESSAGE;

        // The first fragment of a uuid creates its list. Lists stay cached until a merge succeeds.
        List<SplitMsgPacketDTO> msgPackets = splitMsgPacketCache.get(splitKey);
        if (msgPackets == null) {
            msgPackets = new ArrayList<>();
            splitMsgPacketCache.put(splitKey, msgPackets);
        }
        // contains relies on SplitMsgPacketDTO's equals, so a resent fragment equal to a cached
        // one is not counted twice toward the size.
        if (!msgPackets.contains(splitMsgPacket)) {
            msgPackets.add(splitMsgPacket);
        }

        // 收齐所有拆分的消息包
        if (msgPackets.size() >= splitMsgPacket.getSize()) {
            // With size 3, the third distinct fragment brings the list to 3 and triggers the
            // merge. If merger returns the placeholder, the fragments stay cached and each later
            // arrival for that uuid retries the merge.
            rawMessage = SplitMsgPacketDTO.merger(msgPackets);
            // Identity comparison against the shared placeholder tells a real merged message from
            // a failed merge.
            if (rawMessage != RawMessageDTO.EMPTYRAWMESSAGE) {
                splitMsgPacketCache.remove(splitKey);
            }
        }

        // Returns either the merged message or the placeholder. process dispatches whichever it
        // gets through that message's type.
        return rawMessage;
    }
}
