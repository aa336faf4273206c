package unnamed;

/** A fixed list of picker items. */
public interface ItemProvider {
    int getCount();

    Asset getItem(int position);
}
