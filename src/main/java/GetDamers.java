public class GetDamers {

	Mech theMech;

	public GetDamers(Mech theMech){
		this.theMech = theMech;
	}

	/**
	 * The damage an item deals; loc is the location it is mounted in, as for GetCosters.
	 */
	public double get(Item item, int loc){
		if(item == null) return 0;
		if(item.id.equals("Hatchet")) return hatchet();
		if(item.id.equals("Sword")) return sword();
		return defaultGetDam(item);
	}

	// items get damage from the list, a product form such as "2x6" for missiles
	private double defaultGetDam(Item item){
		try{
			// "2x6" gives 2 × 6 = 12; any parts after a second "x" are ignored.
			if(item.damage.contains("x")){
				String dams[] = item.damage.split("x");
				return Double.parseDouble(dams[0]) * Double.parseDouble(dams[1]);
			}
			return Double.parseDouble(item.damage);
		}catch(Exception e){
			// unparseable damage counts as 0
			return 0;
		}
	}

	private double hatchet(){
		// Tonnage over five, rounded up: 55 tons gives 11.
		return Math.ceil(theMech.tonnage/5.0);
	}

	private double sword(){
		// Tonnage over ten, rounded up, plus one: 55 tons gives 6 + 1 = 7.
		return Math.ceil(theMech.tonnage/10.0) + 1;
	}
}
