/*
 * Holds a fixed catalogue of purchasable items keyed by numeric id, each with a type, price,
 * amount, billing code and a flag for whether the purchase can be restored. getInstance builds one
 * shared instance whose init fills the static map. Lookups by id or billing code then read that
 * map, so they find nothing before init has run.
 */
package org.cocos2dx.cpp.model;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayModel {
	/**
	 * Static, so every instance reads the same entries; put on an existing id replaces that entry,
	 * so running init again still leaves eleven entries.
	 */
	private static Map<Integer, PayModel> models = new HashMap();
	int type;
	float price;
	int num;
	int id;
	String billing;
	boolean restoreAble;
	public boolean isRestoreAble() {
		return restoreAble;
	}

	public void setRestoreAble(boolean restoreAble) {
		this.restoreAble = restoreAble;
	}

	public PayModel() {
	}

	public PayModel(int id, int type, float price, int num, String billing, boolean restoreAble) {
		this.id = id;
		this.type = type;
		this.price = price;
		this.num = num;
		this.billing = billing;
		this.restoreAble = restoreAble;
	}

	private static PayModel inst;
	/**
	 * Creates the single instance on the first call only; later calls return it and ignore the
	 * activity passed in.
	 */
	public static PayModel getInstance(Activity aty){
		if(inst == null) {
			inst = new PayModel().init(aty);
		}
		return inst;
	}
	/**
	 * Registers eleven entries, ids 1 to 11, and returns this so getInstance can assign the result
	 * directly.
	 */
	public PayModel init(Activity aty) {
		//消耗品
		PayModel m = new PayModel(1, 1, 6.0f, 3600, "tower.gold_1", false);
		models.put(m.id, m);
		m = new PayModel(2, 1, 18.0f, 11000, "tower.gold_3", false);
		models.put(m.id, m);
		m = new PayModel(3, 1, 30.0f, 18600, "tower.gold_5", false);
		models.put(m.id, m);

		m = new PayModel(4, 2, 6.0f, 3600, "tower.hun_1", false);
		models.put(m.id, m);
		m = new PayModel(5, 2, 18.0f, 11000, "tower.hun_3", false);
		models.put(m.id, m);
		m = new PayModel(6, 2, 30.0f, 18600, "tower.hun_5", false);
		models.put(m.id, m);

		//非消耗品
		m = new PayModel(7, 3, 18.0f, 3, "towe.pet_1", true);
		models.put(m.id, m);
		m = new PayModel(8, 3, 30.0f, 4, "tower.pet_2", true);
		models.put(m.id, m);
		m = new PayModel(9, 3, 68.0f, 5, "tower.pet_3", true);
		models.put(m.id, m);

		m = new PayModel(10, 5, 6.0f, 10, "tower.key", false);
		models.put(m.id, m);

		m = new PayModel(11, 4, 10.0f, 0, "tower.restore", false);
		models.put(m.id, m);
		return this;
	}
	public PayModel getModel(int id) {
		return models.get(id);
	}
	/**
	 * Scans every entry and compares billing codes ignoring case, so "TOWER.KEY" finds id 10;
	 * returns null when nothing matches.
	 */
	public PayModel getModelByBilling(String billing) {
		for(PayModel pm : models.values()) {
			if(pm.billing.equalsIgnoreCase(billing))
				return pm;
		}
		return null;
	}
	public int getId() {
		return id;
	}

	public String getBilling() {
		return billing;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setBilling(String billing) {
		this.billing = billing;
	}
}
