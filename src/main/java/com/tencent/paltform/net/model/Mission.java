/*
 * Maps one mission entry of a JSON response onto fields via parse, while parseList walks the
 * "common_mission_info" array and builds a new Mission for each element. Only status can change
 * after parsing, through setStatus.
 */
package com.tencent.paltform.net.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mission {
	private int id;
	private int status;
	private int progress;
	private int step;

	private String startTime;
	private String finishTime;
	private String title;
	private String reward;
	private String target;
	private int recv;
	private String link;
	private String picUrl;

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public int getStep() {
		return step;
	}

	public String getTitle() {
		return title;
	}

	public String getReward() {
		return reward;
	}

	public String getTarget() {
		return target;
	}

	public String getLink() {
		return link;
	}

	public String getPicUrl() {
		return picUrl;
	}

	/**
	 * Every key is read with optInt or optString, so a missing key yields 0 or "" rather than an
	 * exception, and each call overwrites all twelve fields.
	 */
	public void parse(JSONObject json) {
		id = json.optInt("id");
		status = json.optInt("status");
		progress = json.optInt("progress");
		step = json.optInt("step");
		startTime = json.optString("starttime");
		finishTime = json.optString("finishtime");
		title = json.optString("title");
		target = json.optString("target");
		reward = json.optString("reward");
		recv = json.optInt("recv");
		link = json.optString("link");
		picUrl = json.optString("mission_pic");
	}

	/**
	 * Returns fresh Mission objects, or null when the array is empty or "common_mission_info" is
	 * missing.
	 */
	public List parseList(JSONObject json) {
		// The receiver's own fields are never touched; the method acts as a factory, so any
		// Mission instance can serve as the caller.
		List<Mission> missions = new ArrayList<Mission>();
		JSONArray arr = json.optJSONArray("common_mission_info");
		
		// The null check sits in the loop condition, so a missing array skips the loop and falls
		// through to the empty-list case.
		for(int i = 0; arr != null && i < arr.length(); i ++){
			Mission m = new Mission();
            m.parse(arr.optJSONObject(i));
            missions.add(m);
		}
		
		if(missions.size() == 0) 
			 missions =  null;
		return missions;
	}
}
