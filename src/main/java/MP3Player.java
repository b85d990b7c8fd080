/*
 * Plays MP3 tracks listed in the application properties. Track titles fill an implicit list.
 * Choosing a title starts a download thread, and the static helpers give that task the player's
 * state. Each fetched file goes whole into a record store named after its index and is then played
 * from there, with the playing title shown as a ticker on the list.
 */
import java.io.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.media.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;

public class MP3Player extends MIDlet implements CommandListener
{
	static final String fileSuffix = ".mp3";
	boolean downloadStarted;
	int currentIndex = -1;
	boolean[] downloading;
	Form[] downloadScreens;
	List trackList = new List("MP3 Player", List.IMPLICIT);
	Command backCommand = new Command("Back", Command.BACK, 1);
	Player audio;

	public MP3Player()
	{
		String title;
		// Reading stops at the first missing Track-N property, so numbering must have no gaps:
		// with Track-0 and Track-1 set but no Track-2, the list holds two titles.
		while((title = getAppProperty("Track-" + trackList.size())) != null)
			trackList.append(title, null);
		// Both arrays are sized once to match the list, so any list index is valid in each.
		downloading = new boolean[trackList.size()];
		downloadScreens = new Form[trackList.size()];
		trackList.setCommandListener(this);
	}

	public void startApp()
	{
		showScreen(null, trackList);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if(command == List.SELECT_COMMAND)
			new Thread(new DownloadTask(this, trackList.getSelectedIndex())).start();
		else
			showScreen(null, trackList);
	}

	void showScreen(Alert alert, Displayable next)
	{
		if(alert == null)
			Display.getDisplay(this).setCurrent(next);
		else
			Display.getDisplay(this).setCurrent(alert, next);
	}

	Displayable getMainScreen()
	{
		return trackList;
	}

	Image loadImage(String name)
	{
		try
		{
			return Image.createImage("/" + name + ".png");
		} catch(Exception e)
		{
			return null;
		}
	}

	static boolean isStored(String name)
	{
		try
		{
			// With createIfNecessary false, opening a missing store throws, which reads as not
			// stored.
			RecordStore.openRecordStore(name, false).closeRecordStore();
			return true;
		} catch(Exception e)
		{
			return false;
		}
	}

	static int getCurrentIndex(MP3Player player)
	{
		return player.currentIndex;
	}

	static boolean[] getDownloading(MP3Player player)
	{
		return player.downloading;
	}

	static Form[] getDownloadScreens(MP3Player player)
	{
		return player.downloadScreens;
	}

	static List getTrackList(MP3Player player)
	{
		return player.trackList;
	}

	static Command getBackCommand(MP3Player player)
	{
		return player.backCommand;
	}

	static void startDownload(MP3Player player, int index, Gauge gauge, StringItem stringitem)
	{
		try
		{
			HttpConnection connection = (HttpConnection)Connector.open(player.getAppProperty("Track-URL") + index + fileSuffix);
			InputStream in = connection.openInputStream();
			// The buffer is sized from the response's Content-Length.
			byte[] data = new byte[(int)connection.getLength()];
			// The gauge runs from 0 to 200: after 250 of 1000 bytes its value is 50.
			for(int read = 0; read < data.length; gauge.setValue(200 * read / data.length))
				read += in.read(data, read, data.length - read);
			connection.close();
			RecordStore store = RecordStore.openRecordStore(index + fileSuffix, true);
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
			player.playTrack(index);
		} catch(Exception e)
		{
			stringitem.setText("" + e);
		}
	}

	void playTrack(int index)
	{
		try
		{
			if(audio != null)
				audio.close();
			RecordStore store = RecordStore.openRecordStore(index + fileSuffix, false);
			// Record 1 is the first ID a new store gives out, which is the record startDownload
			// writes.
			audio = Manager.createPlayer(new ByteArrayInputStream(store.getRecord(1)), "audio/mpeg");
			store.closeRecordStore();
			audio.start();
			currentIndex = index;
			trackList.setTicker(new Ticker(trackList.getString(index)));
			showScreen(null, trackList);
		} catch(Exception e)
		{
			showScreen(new Alert(null, "" + e, null, null), trackList);
		}
	}
}
