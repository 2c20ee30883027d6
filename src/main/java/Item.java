/*
 * Holds one piece of equipment's catalogue data, mostly as text that other classes parse when
 * needed. GetRangers reads the range strings and GetTonners reads the weight string and
 * directFire. getName and toString turn the fields into a display name and a fixed-width table
 * row.
 */
import java.util.ArrayList;

public class Item {
	
	public final int maxAmmoTypes = 20;
	
	public String id;
	public String techBase;
	public String name;
	public String heat;
	public String damage;
	/**
	 * Whole-number text. GetRangers treats a null min as an item with no range.
	 */
	public String min, sht, med, lng;
	public String ammoPerTon;
	/**
	 * Decimal tonnage text, or "DoNotCount" for zero weight.
	 */
	public String weight;
	public String crits;
	public String cost;
	public String bv;
	public ArrayList<String> ammoTypes;
	public String[] eras;
	public boolean isWeapon;
	public boolean showInList;
	/**
	 * Only a value of 1 adds this item's weight to the targeting computer total.
	 */
	public int directFire;
	public boolean isAmmo;
	public int mtfRulesLevel;
	
	public int nameSz = 20,heatSz = 3,damageSz =4,minSz = 2,shtSz = 2,medSz = 2,lngSz = 3,ammoSz = 3,weightSz = 3,critsSz = 3;
	
	public Item(String id){
		this.id = id;
		ammoTypes = new ArrayList<String>();
		eras = new String[3];
		damage = "0";
		heat = "0";
		// Items start weightless until their data fills this in.
		weight = "DoNotCount";
		crits = "1";
		isWeapon = false;
		showInList = false;
		mtfRulesLevel = 1;
		bv = "0";
		cost = "0";
		directFire = 0;
		isAmmo = false;
		min = "0";
		sht = "0";
		med = "0";
		lng = "0";
	}
	
	/**
	 * The range strings stay null here, so GetRangers reports zeros for items built this way.
	 */
	public Item(String id, int numCrits){
		this.id = id;
		ammoTypes = new ArrayList<String>();
		eras = new String[3];
		damage = "0";
		heat = "0";
		weight = "DoNotCount";
		crits = ""+numCrits;
		isWeapon = false;
		showInList = false;
		mtfRulesLevel = 1;
		this.cost = "0";
		bv = "0";
	}
	
	public Item(Item oldItem){
		this.id = oldItem.id;
		// The list and array are shared with the old item, not copied, so changing one item's ammo
		// types or eras changes both.
		this.ammoTypes = oldItem.ammoTypes;
		this.eras = oldItem.eras;
		this.damage = oldItem.damage;
		this.heat = oldItem.heat;
		this.weight = oldItem.weight;
		this.crits = oldItem.crits;
		this.isWeapon = oldItem.isWeapon;
		this.showInList = oldItem.showInList;
		this.mtfRulesLevel = oldItem.mtfRulesLevel;
		this.name = oldItem.name;
		this.techBase = oldItem.techBase;
		this.min = oldItem.min;
		this.sht = oldItem.sht;
		this.med = oldItem.med;
		this.lng = oldItem.lng;
		this.ammoPerTon = oldItem.ammoPerTon;
		this.cost = oldItem.cost;
		this.bv = oldItem.bv;
		this.directFire = oldItem.directFire;
		this.isAmmo = oldItem.isAmmo;
	}
	
	
	
	
	public String getName(){
		if(name != null){
			return name;
		}else{
			return id;
		}
	}
		
	
	@Override
	public String toString(){
		String ret = "";

		ret += String.format("%-"+nameSz+"s", name)+" ";
		ret += String.format("%-"+heatSz+"s", heat)+" ";
		ret += String.format("%-"+damageSz+"s", damage)+" ";
		// The range column is wide enough for all four widths plus the three slashes, 12
		// characters in all. Longer values push the later columns right.
		ret += String.format("%-"+(minSz + shtSz + medSz + lngSz + 3)+"s", min+"/"+sht+"/"+med+"/"+lng)+" ";
		ret += String.format("%-"+ammoSz+"s", ammoPerTon)+" ";
		ret += String.format("%-"+weightSz+"s", weight)+" ";
		ret += String.format("%-"+critsSz+"s", crits);
		
		return ret;
	}
}
