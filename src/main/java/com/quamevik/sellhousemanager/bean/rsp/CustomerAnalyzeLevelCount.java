/*
 * Carries four integer counts named level_a through level_d with plain accessors that keep the
 * underscore names. Any count never set reads as zero.
 */
package com.quamevik.sellhousemanager.bean.rsp;

public class CustomerAnalyzeLevelCount {
	private int level_a;
	private int level_b;
	private int level_c;
	private int level_d;
	public int getLevel_a() {
		return level_a;
	}
	public void setLevel_a(int level_a) {
		this.level_a = level_a;
	}
	public int getLevel_b() {
		return level_b;
	}
	public void setLevel_b(int level_b) {
		this.level_b = level_b;
	}
	public int getLevel_c() {
		return level_c;
	}
	public void setLevel_c(int level_c) {
		this.level_c = level_c;
	}
	public int getLevel_d() {
		return level_d;
	}
	public void setLevel_d(int level_d) {
		this.level_d = level_d;
	}

}
