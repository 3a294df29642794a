package model;

/**
 * A list row that can be selected; the selection lives in the item.
 */
public interface SelectableItem
{
    boolean isSelected();

    void setSelected(boolean selected);
}
