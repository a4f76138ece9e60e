/*
 * Serializable bean holding three strings (an id, a name and a phone number), each with a getter
 * and setter.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so changing the fields
 * can break reading older serialized copies.
 */
public class AppSosCompany implements Serializable {

	private String rescueCompanyId;
	private String rescueCompanyName;
	private String rescueCompanyPhone;
	
	public String getRescueCompanyId() {
		return rescueCompanyId;
	}
	public void setRescueCompanyId(String rescueCompanyId) {
		this.rescueCompanyId = rescueCompanyId;
	}
	public String getRescueCompanyName() {
		return rescueCompanyName;
	}
	public void setRescueCompanyName(String rescueCompanyName) {
		this.rescueCompanyName = rescueCompanyName;
	}
	public String getRescueCompanyPhone() {
		return rescueCompanyPhone;
	}
	public void setRescueCompanyPhone(String rescueCompanyPhone) {
		this.rescueCompanyPhone = rescueCompanyPhone;
	}
}
