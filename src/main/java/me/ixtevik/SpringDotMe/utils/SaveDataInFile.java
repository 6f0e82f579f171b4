/*
 * Saves feed and profile data as Java-serialized objects in files under the app's files directory,
 * and reads them back. storeOnFile writes the object it is given to a file named by title, but
 * only when the id matches one of its listed Constants values. Each of the three readers
 * deserializes such a file only for the ids it accepts, and casts the result to a list, a
 * UserInformationParser or an OpinionParser. A title must therefore be written and read with
 * matching ids, and the stored object must have the type the chosen reader casts to. Failures are
 * logged or printed and reach callers only as a null result or an unwritten file.
 */
package me.ixtevik.SpringDotMe.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

import me.ixtevik.SpringDotMe.SMApplication;
import me.ixtevik.SpringDotMe.constants.Constants;
import me.ixtevik.SpringDotMe.feedopinion.OpinionParser;
import me.ixtevik.SpringDotMe.feedquestion.QuestionParser;
import me.ixtevik.SpringDotMe.meuser.UserInformationParser;

/**
 * Holds no fields, so separate instances share only the files on disk.
 */
public class SaveDataInFile {
	/**
	 * Overwrites the file for title with one serialized object. The id only decides whether the
	 * object is written: every listed branch writes the same argument in the same way, so the id
	 * changes the logging but not the file content. An id outside the list writes no object, and
	 * any reader later returns null for that file. Errors are caught here and only logged,
	 * including an object that is not Serializable.
	 */
	public void storeOnFile(final String title, final int id,
			final Object questionParser) {

		// getCacheDir creates the springMe folder when it is missing, so the file can be created
		// inside it.
		final File folder = getCacheDir();
		File file = new File(folder, title);
		// This log calls getCacheDir a second time, which repeats the existence check and yields
		// the same path.
		Log.d("tt", "getCacheDir" + getCacheDir());
		// Creating the file first is not required, since the FileOutputStream below creates a
		// missing file itself. A failure here is only logged, and the open below then raises its
		// own IOException.
		if (!file.exists()) {
			try {
				Log.d("tt", " createNewFile");
				file.createNewFile();
			}

			catch (IOException e) {
				Log.d("tt", "createNewFile ex" + e);
				e.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		try {
			// With append set to false, any earlier content is truncated, so each call leaves one
			// object in the file rather than a growing sequence of objects.
			fos = new FileOutputStream(file, false);
			// Constructing the ObjectOutputStream writes the stream header that the
			// ObjectInputStream in each reader expects at the start of the file.
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			if (id == Constants.QUESTION_LATEST) {
				Log.d("tt", "QUESTION_LATEST");
				oos.writeObject(questionParser);
			} else if (id == Constants.QUESTION_FOLLOWING) {
				Log.d("tt", "QUESTION_FOLLOWING");
				oos.writeObject(questionParser);
			} else if (id == Constants.QUESTION_FEATURED) {
				Log.d("tt", "QUESTION_FOLLOWING");
				oos.writeObject(questionParser);
			} else if (id == Constants.ANSWER_LATEST) {
				Log.d("tt", "ANSWER_LATEST");
				oos.writeObject(questionParser);
			} else if (id == Constants.ANSWER_FOLLOWING) {
				oos.writeObject(questionParser);
			} else if (id == Constants.ANSWER_FEATURED) {
				oos.writeObject(questionParser);
			} else if (id == Constants.GALLERY_SELFIES) {
				oos.writeObject(questionParser);
			} else if (id == Constants.GALLERY_MEMES) {
				oos.writeObject(questionParser);
			} else if (id == Constants.GALLERY_FEATURED) {
				oos.writeObject(questionParser);
			} else if (id == Constants.PEOPLE_ONLINENOW) {
				oos.writeObject(questionParser);
			} else if (id == Constants.PEOPLE_FEATURED) {
				oos.writeObject(questionParser);
			} else if (id == Constants.ME_QUESTIONS) {
				oos.writeObject(questionParser);
			} else if (id == Constants.ME_ANSWERS) {
				oos.writeObject(questionParser);
			} else if (id == Constants.ME_FOLLOWERS) {
				oos.writeObject(questionParser);
			} else if (id == Constants.ME_FOLLOWING) {
				oos.writeObject(questionParser);
			} else if (id == Constants.ME_GALLERY) {
				oos.writeObject(questionParser);
			} else if (id == Constants.ME_ABOUT) {
				oos.writeObject(questionParser);
			} else if (id == Constants.NOTIFICATION_QUESTION) {
				oos.writeObject(questionParser);
			} else if (id == Constants.NOTIFICATION_ACTIVITY_ALL) {
				oos.writeObject(questionParser);
			} else if (id == Constants.NOTIFICATION_ACTIVITY_COMMENT) {
				oos.writeObject(questionParser);
			} else if (id == Constants.NOTIFICATION_ACTIVITY_RESPONSE) {
				oos.writeObject(questionParser);
			} else if (id == Constants.NOTIFICATION_ACTIVITY_GREETINGS) {
				oos.writeObject(questionParser);
			} else if (id == Constants.NOTIFICATION_ACTIVITY_FOLLOWS) {
				oos.writeObject(questionParser);
			} else if (id == Constants.NOTIFICATION_ACTIVITY_MENTIONS) {
				oos.writeObject(questionParser);
			} else if (id == Constants.NOTIFICATION_REQUEST) {
				oos.writeObject(questionParser);
			}else if (id == Constants.FEED_OPINION_ITEM) {
				oos.writeObject(questionParser);
			}else if (id == Constants.FEED_OPINION_COMMENT) {
				Log.d("cc", "store comment list");
				oos.writeObject(questionParser);
			}
			// The finally block also passes fos to FileUtils.closeQuietly, so it still runs on the
			// error path where this close is skipped.
			fos.close();
		} catch (IOException e) {
			Log.d("tt", "IOException:---" + e);
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(fos);
		}
	}

	/**
	 * Returns the deserialized ArrayList stored under title. It returns null when the file is
	 * missing, the id is not listed, the stream cannot be read or the class is not found. Because
	 * the result is declared Object, callers cast it back to the list type they stored. ME_ABOUT
	 * is absent from the list, so its file is read only through readParserFromFile.
	 */
	public Object readFromFile(final String title, final int id) {
		Log.d("tt", "readFromFile");
		// The element type is nominal only: the raw casts below check just the list class and not
		// its elements.
		ArrayList<QuestionParser.Matches> matches = null;
		File file = new File(getCacheDir(), title);
		if (file.exists()) {
			ObjectInputStream ois;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);

				if (id == Constants.QUESTION_LATEST) {
					try {
						// A stored object that is not an ArrayList makes this cast throw
						// ClassCastException. No catch block in this method handles it, so it
						// reaches the caller.
						matches = (ArrayList) ois.readObject();
						Log.d("tt", "list size:=====" + matches.size());

					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.QUESTION_FOLLOWING) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.QUESTION_FEATURED) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.ANSWER_LATEST) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.ANSWER_FOLLOWING) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.ANSWER_FEATURED) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.GALLERY_SELFIES) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.GALLERY_MEMES) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.GALLERY_FEATURED) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} else if (id == Constants.PEOPLE_ONLINENOW) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} 
				else if (id == Constants.PEOPLE_FEATURED) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.ME_QUESTIONS) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.ME_ANSWERS) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.ME_GALLERY) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.ME_FOLLOWERS) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.ME_FOLLOWING) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.NOTIFICATION_QUESTION) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.NOTIFICATION_ACTIVITY_ALL) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.NOTIFICATION_ACTIVITY_COMMENT) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.NOTIFICATION_ACTIVITY_RESPONSE) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.NOTIFICATION_ACTIVITY_GREETINGS) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.NOTIFICATION_ACTIVITY_FOLLOWS) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.NOTIFICATION_ACTIVITY_MENTIONS) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				else if (id == Constants.NOTIFICATION_REQUEST) {
					try {
						matches = (ArrayList) ois.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} 
				else if(id == Constants.FEED_OPINION_COMMENT){
					try {
						matches = (ArrayList) ois.readObject();
						Log.d("cc", "read comment list" + matches.size());
					
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					
				}
				else if(id == Constants.FEED_OPINION_ITEM){
					try {
						matches = (ArrayList) ois.readObject();
						
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					
				}
				
				ois.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				FileUtils.closeQuietly(fis);
			}
		}else{
			Log.d("tt", "no file...");
		}
		// matches stays null on every path that does not reach a successful readObject for a
		// listed id.
		return matches;
	}
	

	/**
	 * Reads back a UserInformationParser stored under title, only for ME_ABOUT. Any other id, a
	 * missing file or a read failure returns null, and a stored object of another type throws
	 * ClassCastException out of the method.
	 */
	public Object readParserFromFile(final String title, final int id) {
		Object matches = null;
		File file = new File(getCacheDir(), title);
		if (file.exists()) {
			ObjectInputStream ois;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);

				if (id == Constants.ME_ABOUT) {
					try {
						matches = (UserInformationParser) ois.readObject();
						Log.d("meuser", "meuser save data" + ((UserInformationParser) matches).username);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} 

				ois.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				FileUtils.closeQuietly(fis);
			}
		} else {
			Log.d("tag", "No parser exists");
		}
		return matches;
	}
	
	
	

	/**
	 * Reads back an OpinionParser, only for FEED_OPINION_ITEM, with the same null results as
	 * readParserFromFile. The logging below reads the parser's matches field, so a parser stored
	 * with that field null would throw here.
	 */
	public Object readOpinionParserFromFile(final String title, final int id) {
		Object matches = null;
		File file = new File(getCacheDir(), title);
		if (file.exists()) {
			ObjectInputStream ois;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);

				if (id == Constants.FEED_OPINION_ITEM) {
					try {
						matches = (OpinionParser) ois.readObject();
						Log.d("cc", "opinion saved data" + ((OpinionParser) matches).matches.size());
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				} 

				ois.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				FileUtils.closeQuietly(fis);
			}
		} else {
			Log.d("tag", "No parser exists");
		}
		return matches;
	}
	
	

	/**
	 * Despite its name, returns a folder named springMe under the app's files directory rather
	 * than the cache directory. The result of mkdirs is ignored; if creation fails, later file
	 * operations raise IOExceptions that the callers catch and log.
	 */
	private File getCacheDir() {
		File folder = new File(SMApplication.getContext().getFilesDir(), "springMe");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;

	}

	/**
	 * Deletes dir and everything under it depth-first. Children go first because File.delete fails
	 * on a non-empty directory. The results of delete are ignored, so a failure is silent. For
	 * example, a springMe folder holding two files has each file removed in its own recursive
	 * call, then the folder itself is removed.
	 */
	public void deleteNon_EmptyDir(File dir) {
		File file = dir;
		if (file.isDirectory()) {
			Log.d("file", "isDirectory");
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				deleteNon_EmptyDir(new File(file, children[i]));
				Log.d("file", "delete" + new File(file, children[i]));
				// This delete attempts the parent after each child. It fails while other children
				// remain and succeeds only once the last child is gone.
				file.delete();
			}
			// Covers a directory with no children, where the loop never runs.
			file.delete();
		} else {
			file.delete();
		}

	}

}
