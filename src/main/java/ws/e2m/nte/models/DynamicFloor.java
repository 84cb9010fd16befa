/*
 * Bundles the floor maps, booths and booth-to-exhibitor mappings of one feed so they travel
 * together; callers fill or read each part through its public field.
 */
package ws.e2m.nte.models;

/**
 * The whole dynamic floor-map feed: its floor maps, booths and exhibitor mappings, plus the
 * feed-level LastUpdatedDate and Deleted (comma-separated FloorMapIDs) from Modify. The three lists
 * exist from construction, so they are never null even when a section is missing from the feed.
 * One floor row is a DynamicFloorMap; this class is the aggregate.
 */
public class DynamicFloor extends Modify {

	public DynamicFloormapList dynaFloormapList = new DynamicFloormapList();
	public DynamicBoothList dynaBoothList = new DynamicBoothList();
	public DynamicMappingList dynaMappingList = new DynamicMappingList();
}
