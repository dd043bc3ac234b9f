/*
 * Serializable node entry with an order and a name, both strings, and a list of ReivewerInfo that
 * starts empty.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * With the warning suppressed and no serialVersionUID declared, the stream version is computed
 * from the class shape, so changing fields breaks reading older serialized forms.
 */
@SuppressWarnings("serial")
public class ReivewerInfoData implements Serializable {

	private String nodeOrder;
	private String nodeName;
	private List<ReivewerInfo> reivewerInfo = new ArrayList<ReivewerInfo>();

	public String getNodeOrder() {
		return nodeOrder;
	}

	public void setNodeOrder(String nodeOrder) {
		this.nodeOrder = nodeOrder;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public List<ReivewerInfo> getReivewerInfo() {
		return reivewerInfo;
	}

	public void setReivewerInfo(List<ReivewerInfo> reivewerInfo) {
		this.reivewerInfo = reivewerInfo;
	}
}
