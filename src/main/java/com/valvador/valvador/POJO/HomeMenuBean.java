/*
 * Maps one entry to table HomeMenuBean through the nuatarz annotations: name1 carries @Name and
 * every other field carries @Column. Flags are stored as ints rather than booleans, and every
 * field starts as null or 0.
 */
package com.valvador.valvador.POJO;

import open.nuatar.nuatarz.Dao.annotation.Column;
import open.nuatar.nuatarz.Dao.annotation.Name;
import open.nuatar.nuatarz.Dao.annotation.Table;

@Table("HomeMenuBean")
public class HomeMenuBean {
	@Name
	private String name1 = null;
	/**
	 * enabled has no initializer, so like isHomeShow it defaults to 0.
	 */
	@Column
	private int enabled;
	@Column
	private int iconId = 0;
	/**
	 * Stored as text; nothing here checks that it names a loadable class.
	 */
	@Column
	private String forwardToActivity = null;// 点击按钮后转入的页面的类
	
	/**
	 * 该功能的描述
	 */
	@Column
	private String description = null;
	/**
	 * 是否在主页中显示
	 */
	@Column
	private int isHomeShow = 0; 
	/**
	 * order1 is a plain int with no uniqueness check, so two entries can hold the same value.
	 */
	@Column
	private int order1 = 0;
	
	@Column
	private int openCount = 0; // 记录该功能被使用的次数
	public String getName1() {
		return name1;
	}
	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getOrder1() {
		return order1;
	}
	public void setOrder1(int order1) {
		this.order1 = order1;
	}
	public int getIconId() {
		return iconId;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getForwardToActivity() {
		return forwardToActivity;
	}
	public void setForwardToActivity(String forwardToActivity) {
		this.forwardToActivity = forwardToActivity;
	}
	public int getIsHomeShow() {
		return isHomeShow;
	}
	public void setIsHomeShow(int isHomeShow) {
		this.isHomeShow = isHomeShow;
	}
	public int getOpenCount() {
		return openCount;
	}
	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}
	public int getEnabled() {
		return enabled;
	}
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
}
