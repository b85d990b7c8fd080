/*
 * Decides what selecting the track at one index should do: return to the main screen if it is
 * current, play it if its file is stored, show its running download again, or start a new
 * download. Per-index download flags and screens in MP3Player carry state between runs.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

final class DownloadTask implements Runnable
{
	private final int index;
	private MP3Player player;
	
	DownloadTask(MP3Player mp3player, int i)
	{
		player = mp3player;
		index = i;
	}

	public final void run()
	{
		if(MP3Player.getCurrentIndex(player) == index)
		{
			player.showScreen(null, player.getMainScreen());
			return;
		}
		// already stored locally: play it directly
		if(MP3Player.isStored(new StringBuffer(String.valueOf(index)).append(MP3Player.fileSuffix).toString()))
			player.playTrack(index);
		else
		if(MP3Player.getDownloading(player)[index])
		{
			// Shows the form saved when this index's download began.
			player.showScreen(null, MP3Player.getDownloadScreens(player)[index]);
		} else
		{
			player.downloadStarted = true;
			Form form = new Form(" Downloading..");
			// Non-interactive gauge with range 0 to 200, handed to startDownload for progress.
			Gauge gauge = new Gauge(" Please Wait....", false, 200, 0);
			form.setTicker(new Ticker(MP3Player.getTrackList(player).getString(index)));
			StringItem stringitem = new StringItem("", "");
			form.addCommand(MP3Player.getBackCommand(player));
			form.append(gauge);
			form.append(stringitem);
			form.setCommandListener(player);
			player.showScreen(null, form);
			// Setting these before starting keeps a repeated request from starting a second
			// download.
			MP3Player.getDownloadScreens(player)[index] = form;
			MP3Player.getDownloading(player)[index] = true;
			// Keeps the track title but swaps in the download icon.
			MP3Player.getTrackList(player).set(index, MP3Player.getTrackList(player).getString(index), player.loadImage("downloadicon"));
			MP3Player.startDownload(player, index, gauge, stringitem);
		}
		
	}
}
