package studio.elmelin.karaokesingkaraokerecord;

import java.util.ArrayList;

/**
 * Replaces ArtistPage's adapter items with the list captured at construction.
 */
final class ListRefresher
implements Runnable
{
  private ArrayList items;
  private ArtistPage owner;
  
  ListRefresher(ArtistPage paramArtistPage, ArrayList paramArrayList)
  {
    this.owner = paramArtistPage;
    this.items = paramArrayList;
  }
  
  @Override
  public final void run()
  {
    this.owner.content.songAdapter.setItems(this.items, "");
  }
}
