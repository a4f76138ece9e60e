/*
 * Parses an agent response into an Agents model. Two times come from the top level. The agent
 * name, address, telephone, sell address and hadLineService value come from the nested
 * obdAgentDetail object.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.model.Agents;

import org.json.JSONObject;

@NBSInstrumented
public class MaintainAgentsResponse extends BaseResponse {

	private boolean isCode;
	private String message;
	private Agents agents;

	public Agents getAgents() {
		return agents;
	}

	public void setAgents(Agents agents) {
		this.agents = agents;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public boolean isCode() {
		return isCode;
	}

	@Override
	public void setResponseResult(String response) throws Exception {
		if (StringUtils.isNotEmpty(response)) {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
			// A fresh Agents replaces the old one on every non-empty response, before the nested
			// object is read. A failure while parsing obdAgentDetail therefore leaves a partly
			// filled model in place, and the exception reaches the caller.
			agents = new Agents();
			agents.setLastconfirmTime(jsonObject.optString("lastconfirmTime"));
			agents.setSubscribeTime(jsonObject.optString("subscribeTime"));

			String detailStr = jsonObject.optString("obdAgentDetail");
			// When obdAgentDetail is absent or empty, the detail fields stay unset on the new
			// model.
			if (StringUtils.isNotEmpty(detailStr)) {
				JSONObject jsonsdetail = NBSJSONObjectInstrumentation.init(detailStr);
				agents.setAgentName(jsonsdetail.optString("agentName"));
				agents.setAddress(jsonsdetail.optString("address"));
				agents.setTelephone(jsonsdetail.optString("telephone"));
				agents.setSellAddressName(jsonsdetail.optString("sellAddressName"));
				// Defaults to 0 when missing or non-numeric.
				agents.setHadLineService(jsonsdetail.optInt("hadLineService"));
			}

		}
	}

	@Override
	public void setResponseCode(boolean isCode) throws Exception {
		this.isCode = isCode;
	}

	@Override
	public void setResponseMessage(String responseMessage) throws Exception {
		this.message = responseMessage;
	}

}
