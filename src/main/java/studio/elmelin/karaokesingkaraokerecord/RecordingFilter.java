package studio.elmelin.karaokesingkaraokerecord;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts only non-empty files whose names start with the song's YouTube id. A null id is matched
 * as the text "null".
 */
final class RecordingFilter
  implements FilenameFilter
{
  private RePlay replay;
  
  RecordingFilter(RePlay paramRePlay)
  {
    this.replay = paramRePlay;
  }
  
  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    return (paramString.startsWith("" + this.replay.song.getLinkYoutube())) && (new File(paramFile + "/" + paramString).length() > 0L);
  }
}
