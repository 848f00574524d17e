/*
 * Serializable holder of the device's IP with its area, ISP, city, province and nationality; the
 * fields are written through setters only, and no getter is declared.
 */
package com.dralador.tracker.entity;

import java.io.Serializable;

/**
 * The device's IP and place as the IP lookup answers them.
 */
public class IpStoreInfo implements Serializable {
	/**
	 * Fixed so that stored copies still deserialize after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String ip;
	private int areaId;
	private int ispId;
	private String city;
	private String isp;
	private String nationality;
	private String province;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public void setIspId(int ispId) {
		this.ispId = ispId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
