package com.amap.api.services.route;

/**
 * Stand-in for the search SDK's step of a drive plan: the road taken and what to do on it.
 */
public class DriveStep {

	private final String instruction;
	private final String road;

	DriveStep(String instruction, String road) {
		this.instruction = instruction;
		this.road = road;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getRoad() {
		return road;
	}
}
