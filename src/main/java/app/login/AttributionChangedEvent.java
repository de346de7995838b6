/*
 * Immutable event carrying one attribution string; equality, hashing and the text form all come
 * from that value.
 */
package app.login;

public final class AttributionChangedEvent {
	public final String attributionData;

	public AttributionChangedEvent(String attributionData) {
		Checks.checkParameterNotNull(attributionData, "attributionData");
		this.attributionData = attributionData;
	}

	@Override
	public final boolean equals(Object other) {
		// Identical references are equal at once; otherwise only another event of this type with
		// equal attribution data matches.
		if (this != other) {
			if (other instanceof AttributionChangedEvent) {
				AttributionChangedEvent event = (AttributionChangedEvent) other;
				if (Checks.areEqual(this.attributionData, event.attributionData)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Uses the string's own hash, so events that are equal hash alike.
		String data = this.attributionData;
		if (data != null) {
			return data.hashCode();
		}
		return 0;
	}

	@Override
	public final String toString() {
		return "AttributionChangedEvent(attributionData=" + this.attributionData + ")";
	}
}
