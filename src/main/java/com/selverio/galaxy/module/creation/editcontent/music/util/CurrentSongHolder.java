/*
 * Keeps one selected song in a static field shared by every caller, and hands it out wrapped in a
 * list.
 */
package com.selverio.galaxy.module.creation.editcontent.music.util;

import android.content.Context;

import com.selverio.galaxy.module.creation.editcontent.music.entity.Song;

import java.util.ArrayList;
import java.util.List;

public class CurrentSongHolder
{
	private static Song currentSong;
	
	/**
	 * The list always holds exactly one element: the song last passed to setCurrentSong, or null
	 * if none has been set yet.
	 */
	public static List<Song> getSongList(Context context)
	{
		List<Song> songList = new ArrayList<Song>();
		songList.add(currentSong);
		
		return songList;
	}
	
	public static void setCurrentSong(Song selectedSong)
	{
		currentSong = selectedSong;
	}
}
