/*
 * Plain holder of version data: ints versionandroid and upandroid, and strings downloadandroid,
 * contentandroid and aboutus, each with a getter and a setter and no checks. The fields are
 * package-private, so classes in this package can also reach them without the accessors.
 */
package com.valvador.valvador.POJO;

public class AppVersion {
	int versionandroid;
	String downloadandroid;
	String contentandroid;
	String aboutus;
	int upandroid;

	public int getVersionandroid() {
		return versionandroid;
	}
	public void setVersionandroid(int versionandroid) {
		this.versionandroid = versionandroid;
	}
	public String getDownloadandroid() {
		return downloadandroid;
	}
	public void setDownloadandroid(String downloadandroid) {
		this.downloadandroid = downloadandroid;
	}
	public String getContentandroid() {
		return contentandroid;
	}
	public void setContentandroid(String contentandroid) {
		this.contentandroid = contentandroid;
	}
	public String getAboutus() {
		return aboutus;
	}
	public void setAboutus(String aboutus) {
		this.aboutus = aboutus;
	}
	public int getUpandroid() {
		return upandroid;
	}
	public void setUpandroid(int upandroid) {
		this.upandroid = upandroid;
	}
}
