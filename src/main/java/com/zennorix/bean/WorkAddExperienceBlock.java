/*
 * Plain holder of one work-experience entry: organization, department, position, industry,
 * location and a from/to time span. Setters store each value unchanged and getters return it
 * unchanged.
 */
package com.zennorix.bean;

public class WorkAddExperienceBlock {
	private String position;
	/**
	 * A long that defaults to 0 when never set; this class does not fix its unit.
	 */
	private long workTimeFrom;
	private String department;
	private String province;
	/**
	 * Stored as given, and this class neither generates nor checks the id.
	 */
	private String workId;
	/**
	 * Independent of workTimeFrom, so a caller that needs an ordered range must compare the two
	 * itself.
	 */
	private long workTimeTo;
	private String orgName;
	private String industry;
	private String district;
	private String city;

	public void setPosition(String position) {
		this.position = position;
	}

	public void setWorkTimeFrom(long workTimeFrom) {
		this.workTimeFrom = workTimeFrom;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public void setWorkTimeTo(long workTimeTo) {
		this.workTimeTo = workTimeTo;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPosition() {
		return position;
	}

	public long getWorkTimeFrom() {
		return workTimeFrom;
	}

	public String getDepartment() {
		return department;
	}

	public String getProvince() {
		return province;
	}

	public String getWorkId() {
		return workId;
	}

	public long getWorkTimeTo() {
		return workTimeTo;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getIndustry() {
		return industry;
	}

	public String getDistrict() {
		return district;
	}

	public String getCity() {
		return city;
	}

}
