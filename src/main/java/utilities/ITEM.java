package utilities;

/**
 * An element with its count, printed as "element#count".
 */
class ITEM {
	public final String element;
	public final Integer count;

	public ITEM(String element, Integer count) {
		this.element = element;
		this.count = count;
	}

	@Override
	public String toString() {
		return element + "#" + count;
	}
}
