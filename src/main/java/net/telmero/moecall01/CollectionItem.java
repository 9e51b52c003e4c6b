/*
 * Plain row model for one voice entry in the collection list.
 */
package net.telmero.moecall01;

public class CollectionItem {
	public int    count;
	public String title;
	public String path;
	public int enabled;
}
