/*
 * Holds one row of a workplace pick list, either a header or a workplace, chosen by viewType. The
 * constructor copies name into both name and placeName, address into both address and placeId, and
 * archived into both archived and isArchived, so each pair always holds the same value. Only
 * selected can change after construction, through setSelected or the public field.
 */
package com.telbeno.wac.dashboard.Record;

import com.telbeno.wac.model.workplace.Workplace;

import java.util.Objects;

/**
 * One row of the workplace pick lists (AddWorkListingForRecordActivity, WorkPlaceAdapter,
 * WorkPlaceRecordAdapter): a header (viewType TYPE_HEADER) or a workplace (TYPE_POST). The
 * adapters read the name as placeName and the address line as placeId.
 */
public class SelectableWorkplaceItem {
    public final String id;
    public final String name;
    public final String placeName;
    public final String address;
    public final String placeId;
    public final boolean archived;
    public final boolean isArchived;
    public final Integer viewType;
    public final boolean headerVisible;
    public boolean selected;
    /**
     * Reached only through getWorkPlace; it takes no part in equals or hashCode.
     */
    private final Workplace workPlace;

    public SelectableWorkplaceItem(String id, String name, String address, boolean archived, Integer viewType,
                                   boolean headerVisible, boolean selected, Workplace workPlace) {
        this.id = id;
        this.name = name;
        this.placeName = name;
        this.address = address;
        this.placeId = address;
        this.archived = archived;
        this.isArchived = archived;
        this.viewType = viewType;
        this.headerVisible = headerVisible;
        this.selected = selected;
        this.workPlace = workPlace;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public Integer getViewType() { return viewType; }
    public Workplace getWorkPlace() { return workPlace; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectableWorkplaceItem)) return false;
        SelectableWorkplaceItem other = (SelectableWorkplaceItem) o;
        return archived == other.archived && headerVisible == other.headerVisible && selected == other.selected
                && Objects.equals(id, other.id) && Objects.equals(name, other.name)
                && Objects.equals(address, other.address) && Objects.equals(viewType, other.viewType);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven values that equals compares, so equal items always share a hash.
        return Objects.hash(id, name, address, archived, viewType, headerVisible, selected);
    }
}
