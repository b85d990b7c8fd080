/**
 * Runs track 0's download in a headless emulator with no server and asserts nothing was stored.
 */
public class MP3PlayerTest
{
	public void testDownloadWithoutServer()
	{
		org.microemu.app.Headless.main("--rms memory --appclassloader system MP3Player --propertiesjad MP3Player.jad".split(" "));
		new DownloadTask((MP3Player)org.microemu.MIDletBridge.getCurrentMIDlet(), 0).run();
		assert !MP3Player.isStored("0.mp3");
	}
}
