package studio.elmelin.karaokesingkaraokerecord;

import java.util.ArrayList;

/**
 * Replaces SongSearchTask's adapter items with the list captured at construction.
 */
final class ListRefresher
implements Runnable
{
  private ArrayList items;
  private SongSearchTask owner;
  
  ListRefresher(SongSearchTask task, ArrayList items)
  {
    this.owner = task;
    this.items = items;
  }
  
  @Override
  public final void run()
  {
    this.owner.main.songAdapter.setItems(this.items, "");
  }
}
