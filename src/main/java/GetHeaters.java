public class GetHeaters {

	public double get(Item a) {
		return defaultGetHeat(a);
	}

	// items get heat from the list...then parses for val
	private double defaultGetHeat(Item a) {
		// These markers mean no heat value and count as 0.
		if (a.heat.equals("NA") || a.heat.equals("na") || a.heat.equals("*")
				|| a.heat.equals("**"))
			return 0;
		double heat;

		if (a.heat.contains("x")) {
			// A product form such as "2x3" gives 6. This branch has no parse guard.
			String heats[] = a.heat.split("x");
			return Double.parseDouble(heats[0]) * Double.parseDouble(heats[1]);
		} else {
			try {
				heat = Double.parseDouble(a.heat);
			} catch (Exception e) {
				// unparseable heat counts as 0
				return 0;
			}
			return heat;
		}
	}
}
