package arouter.commact.weight.viewpagerindicator;

/**
 * Supplies one icon resource id per page, so an indicator can draw icons instead of titles.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
	
	// From PagerAdapter
	int getCount();
}
