/*
 * Accepts files whose names start with the current song's video id and that hold at least one
 * byte: for id "ab1", a non-empty "ab1_42.wav" passes.
 */
package studio.elmelin.karaokesingkaraokerecord;

import java.io.File;
import java.io.FilenameFilter;

final class RecordingFilter
  implements FilenameFilter
{
  private RePlay replay;
  
  RecordingFilter(RePlay replay)
  {
    this.replay = replay;
  }
  
  @Override
  public final boolean accept(File dir, String name)
  {
    return (name.startsWith("" + this.replay.song.getLinkYoutube())) && (new File(dir + "/" + name).length() > 0L);
  }
}
