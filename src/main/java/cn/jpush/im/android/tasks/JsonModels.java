/*
 * Plain data holders for JSON payloads: read-count updates, read receipts carrying a set of
 * message ids with no duplicates, a new-owner value and contact memo fields. ReadCntUpdateEntity
 * fills a four-entry text table once, at class load, and its toString() places those entries
 * between its field values. ReadReceiptEntity adds ids only through addToMsgIdList and rebuilds
 * its set in setMsgIds.
 */
package cn.jpush.im.android.tasks;

import com.google.gson.jpush.annotations.Expose;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class JsonModels {
	public static class ReadCntUpdateEntity {
		/**
		 * Four text fragments filled by the static block below; toString() reads all four, so
		 * every slot must be set before any instance prints.
		 */
		private static final String[] STRINGS;
		public long target;
		public int type;
		int read_count;
		public long mTime;

		// Builds the text fragments used by toString()
		static {
			String[] parts = new String[4];
			String encoded = "";
			int state = -1;
			int slot = 0;
			String[] result = parts;
			// Runs four passes. State -1 fills slot 0, state 0 fills slot 1, state 1 fills slot 2,
			// and state 2 fills slot 3 and then publishes the array as STRINGS.
			decode: while (true) {
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int pos;
				int ready;
				if (length <= 1) {
					pos = 0;
					ready = 0;
				} else {
					pos = 0;
					ready = 1;
				}
				while (true) {
					if (ready == 0) {
						int at = pos;
						char[] original = chars;
						while (true) {
							char c = chars[at];
							int key;
							// The key depends on position modulo 5, so characters 0 and 5 share a
							// key.
							switch (pos % 5) {
								case 0:
									key = 115;
									break;
								case 1:
									key = 12;
									break;
								case 2:
									key = 32;
									break;
								case 3:
									key = 8;
									break;
								default:
									key = 43;
									break;
							}
							chars[at] = (char) (key ^ c);
							pos++;
							if (length != 0) {
								break;
							}
							at = length;
							chars = original;
						}
						chars = original;
						ready = 1;
						continue;
					}
					if (length <= pos) {
						String decoded = new String(chars).intern();
						switch (state) {
							case 0:
								parts[slot] = decoded;
								encoded = "";
								state = 1;
								slot = 2;
								parts = result;
								continue decode;
							case 1:
								parts[slot] = decoded;
								slot = 3;
								encoded = "";
								state = 2;
								parts = result;
								continue decode;
							case 2:
								parts[slot] = decoded;
								STRINGS = result;
								break decode;
							default:
								parts[slot] = decoded;
								encoded = "";
								state = 0;
								slot = 1;
								parts = result;
								continue decode;
						}
					}
					ready = 0;
				}
			}
		}

		@Override
		public String toString() {
			// Fragments are read in slot order 0, 3, 2, 1, not in the order they were filled; the
			// closing brace is appended literally.
			final StringBuilder sb = new StringBuilder(STRINGS[0]);
			sb.append(target);
			sb.append(STRINGS[3]).append(type);
			sb.append(STRINGS[2]).append(read_count);
			sb.append(STRINGS[1]).append(mTime);
			sb.append('}');
			return sb.toString();
		}
	}

	public static class ReadReceiptEntity {
		@Expose
		public long target;
		@Expose
		public int type;

		/**
		 * The HashSet drops duplicate ids, so adding {5, 5, 7} keeps two entries.
		 */
		Set<Long> msgIds = new HashSet<Long>();

		public void addToMsgIdList(Collection<Long> ids) {
			if (msgIds != null) {
				msgIds.addAll(ids);
			}
		}

		/**
		 * Returns the field itself, so a caller's changes to it change this entity.
		 */
		public Set<Long> getMsgIds() {
			return msgIds;
		}

		/**
		 * Clears the existing set, or creates one if it is null, and then adds the given ids, so
		 * the set ends up holding exactly those ids.
		 */
		public void setMsgIds(Collection<Long> msgIds) {
			if (this.msgIds == null) {
				this.msgIds = new HashSet<Long>();
			} else {
				this.msgIds.clear();
			}
			addToMsgIdList(msgIds);
		}
	}

	public static class NewOwnerDescription {
		public Number new_owner;
	}

	public static class ContactInfoEntity{
		/**
		 * Both memo fields stay null until they are set or deserialized.
		 */
		@Expose
		public String memo_name=null;
		@Expose
		public String memo_others=null;
	}
}
