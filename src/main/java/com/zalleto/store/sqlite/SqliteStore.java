/*
 * Reads lots and their tag readings from a JDBC database through one connection, which this
 * instance opens on first use and keeps. The connection string is static and must be set with
 * setConnectionString before the first query. Queries go through prepareStatement and
 * executeQuery, which log and rethrow SQL errors. The public finders catch those errors, log them
 * and return what they collected so far. loadLot turns one lots row into a SqliteLot that refers
 * back to this store, and loadReadings fills that lot's readings by its rowid. start does nothing,
 * and shutdown closes the connection.
 */
package com.zalleto.store.sqlite;

import com.zalleto.desktop.lotstore.AbstractLotStore;
import com.zalleto.desktop.lotstore.LotStore;
import com.zalleto.desktop.lotstore.LotStoreConnectionError;
import com.zalleto.models.Holding;
import com.zalleto.models.Lot;
import com.zalleto.models.LotFactory;
import com.zalleto.models.MovementType;
import com.zalleto.models.TagFactory;
import com.zalleto.models.TagID;
import com.zalleto.models.TagParseException;
import com.zalleto.models.TagReading;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SqliteStore extends AbstractLotStore implements LotStore {

	/**
	 * Static, so every instance shares it; getConnection reads it only while no connection is
	 * cached, so changing it later does not affect a connection that is already open.
	 */
	private static String connectionString;

	/**
	 * The first call opens the connection, so any statement can fail with LotStoreConnectionError
	 * when the string is unset or the connect fails.
	 */
	private PreparedStatement prepareStatement(String sql) throws SQLException, LotStoreConnectionError {
		return getConnection().prepareStatement(sql);
	}

	/**
	 * lot_date is stored as text in this pattern; findDates parses with it and findLotsByDate
	 * formats its parameter with it, so both sides must keep the same pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * First pattern tried for reading timestamps in loadReadings; text without the literal T
	 * separator fails here and falls back to the column read as a JDBC timestamp.
	 */
	private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private static SqliteStore sharedInstance = null;

	public static void setConnectionString(String connectionString) {
		SqliteStore.connectionString = connectionString;
	}

	/**
	 * Lazily creates one instance on the first call; the connection string is static, so it can be
	 * set before or after this.
	 */
	public static SqliteStore sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new SqliteStore();
		}
		return sharedInstance;
	}

	/**
	 * see {@link LotStore#start()}
	 */
	@Override
	public void start() {
	}

	/**
	 *
	 * see {@link LotStore#shutdown()}
	 */
	@Override
	public void shutdown() {
		// getConnection opens a connection if none is cached, so shutdown on an unused store opens
		// one and then closes it; both kinds of failure are only logged.
		try {
			try {
				getConnection().close();
			} catch (SQLException ex) {
				Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			}
		} catch (LotStoreConnectionError ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * see {@link LotStore#findDates()}
	 */
	@Override
	public List<Date> findDates() {
		List<Date> dates = new ArrayList<Date>();
		String dateText;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			// DISTINCT gives each date once; because lot_date is yyyy-MM-dd text, descending
			// string order is also newest-date-first.
			statement = prepareStatement("SELECT DISTINCT lot_date FROM lots ORDER BY lot_date DESC");
			rs = executeQuery(statement);
			while (rs.next()) {
				dateText = rs.getString("lot_date");
				try {
					// A row whose text does not match the pattern is logged and skipped, so the
					// list can be shorter than the number of distinct rows.
					Date date = dateFormat.parse(dateText);
					dates.add(date);
				} catch (ParseException ex) {
					Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
			rs.close();
			statement.close();

		} catch (SQLException ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);

		} catch (LotStoreConnectionError ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);

		} finally {
			// Runs after the closes inside the try as well; under JDBC, closing an already closed
			// result set or statement has no effect.
			try {
				rs.close();
			} catch (Exception ex) {
				Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			}
			try {
				statement.close();
			} catch (Exception ex) {
				Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		// Empty when the connection or the query fails, since both errors are only logged.
		return dates;
	}

	/**
	 * see {@link LotStore#findLotsByDate(java.util.Date)}
	 */
	@Override
	public List<Lot> findLotsByDate(Date date) {
		List<Lot> lots = new ArrayList<Lot>();
		PreparedStatement prep = null;
		ResultSet rs = null;
		try {
			// rowid is named because SELECT * leaves out SQLite's implicit rowid; loadLot stores
			// it in rowId, which loadReadings then matches against lot_id.
			prep = getConnection().prepareStatement("SELECT *,rowid FROM lots WHERE lot_date = ? ORDER BY created_at ASC;");
			// Formatted with yyyy-MM-dd, so the time part of date is ignored and any time on that
			// day selects the same rows.
			prep.setString(1, dateFormat.format(date));
			rs = executeQuery(prep);
			while (rs.next()) {
				// loadLot returns null when reading a row throws SQLException; that row is dropped
				// and the loop goes on.
				SqliteLot lot = loadLot(rs);
				if (lot != null) {
					lots.add(lot);
				}
			}
			prep.close();
			rs.close();
		} catch (LotStoreConnectionError ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);

		} catch (SQLException ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);

		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ex) {
				Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			}
			try {
				if (prep != null) {
					prep.close();
				}
			} catch (SQLException ex) {
				Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		return lots;
	}

	/**
	 *
	 * see {@link LotStore#destroy(com.zalleto.models.Lot)}
	 */
	@Override
	public void destroy(Lot lot) {

	}

	/**
	 * see {@link LotStore#destroy(java.util.List)}
	 */
	@Override
	public void destroy(List<Lot> lots) {

	}

	@Override
	public LotFactory getLotFactory() {
		return null;
	}
	private Connection connection = null;

	/**
	 * The driver class is chosen by substring: org.sqlite.JDBC when the string contains "jdbc",
	 * the MySQL driver only when it contains "mysql" and not "jdbc". A missing SQLite driver
	 * throws, while a missing MySQL driver is only logged. A failed connect is logged and rethrown
	 * as LotStoreConnectionError carrying the SQL message.
	 */
	private Connection getConnection() throws LotStoreConnectionError {
		if (connection == null) {
			try {
				// Leaves the method directly, because the surrounding catch takes only
				// SQLException.
				if (connectionString == null) {
					throw new LotStoreConnectionError("Connection string not configured");
				} else {
					if (connectionString.contains("jdbc")) {
						try {
							Class.forName("org.sqlite.JDBC");
						} catch (ClassNotFoundException ex) {
							Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
							throw new LotStoreConnectionError(ex.getMessage());
						}
					} else if (connectionString.contains("mysql")) {
						try {
							Class.forName("com.mysql.jdbc.Driver");
						} catch (ClassNotFoundException ex) {
							Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
						}
					}
				}
				connection = DriverManager.getConnection(connectionString);
			} catch (SQLException ex) {
				Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
				throw new LotStoreConnectionError(ex.getMessage());
			}
		}
		return connection;

	}

	/**
	 * Waits five seconds, then closes and clears the cached connection so that the next
	 * getConnection opens a new one from the current string. Does nothing when no connection is
	 * held, and an interrupted sleep is logged before the close still runs.
	 */
	private void reconnect() {
		if (connection != null) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException ex) {
				Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			}

			try {
				connection.close();
			} catch (SQLException ex) {
				Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			}
			connection = null;
		}
	}

	/**
	 * Appends one reading per tag_readings row whose lot_id equals lot.rowId. Rows whose hex fails
	 * to parse are logged and skipped.
	 */
	void loadReadings(SqliteLot lot) {
		try (PreparedStatement stmt = prepareStatement("SELECT * FROM tag_readings WHERE lot_id = ?")) {
			ResultSet rs;

			if (lot.rowId != -1) {
				stmt.setInt(1, lot.rowId);
			}
			rs = executeQuery(stmt);
			TagReading reading;

			while (rs.next()) {
				try {
					TagID id = TagFactory.parseHex(rs.getString("hex"));
					try {
						// Timestamp fallbacks in order: text parsed with timestampFormat, then the
						// column as a JDBC timestamp, and last a reading with no time.
						reading = new TagReading(id, timestampFormat.parse(rs.getString("timestamp")));
					} catch (Exception ex) {
						try {
							reading = new TagReading(id, rs.getTimestamp("timestamp"));
						} catch (Exception ex1) {
							reading = new TagReading(id);
						}
					}
					lot.addReading(reading);
				} catch (TagParseException ex) {
					Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
			rs.close();
			stmt.close();
		} catch (LotStoreConnectionError ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
		} catch (SQLException ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	@Override
	public void setLotNumberOffset(int offset) {
	}

	/**
	 * Sets store and rowId before any setter, and loading stays true while the setters run. If the
	 * lot_date text cannot be parsed, the lot gets a null date. A SQLException anywhere yields
	 * null for the whole row.
	 */
	private SqliteLot loadLot(ResultSet rs) {
		try {
			SqliteLot lot = new SqliteLot();
			lot.store = this;
			lot.rowId = rs.getInt("rowid");
			lot.loading = true;
			lot.setLotNumber(rs.getString("lot_number"));
			try {
				lot.setDate(dateFormat.parse(rs.getString("lot_date")));
			} catch (Exception ex) {
				lot.setDate(null);
			}
			lot.setMovementType(MovementType.find(rs.getInt("movement_type")));
			lot.setSourceLocation(Holding.forString(rs.getString("departure_cph")));
			lot.setReadLocation(Holding.forString(rs.getString("read_location_cph")));
			lot.setDestinationLocation(Holding.forString(rs.getString("destination_cph")));
			lot.setActualNumberInLot(rs.getInt("head_count"));
			lot.setCompleted(rs.getBoolean("completed"));
			lot.setFirstReadingAt(rs.getDate("first_reading_at"));
			lot.setCreatedAt(rs.getDate("created_at"));

			// stored upload states 3 and 2 are cleared, 5 becomes 4
			try {
				// getInt returns 0 for SQL NULL, so wasNull must be checked right after it to tell
				// a stored NULL from a stored 0.
				lot.setUploadState(rs.getInt("upload_state"));
				if (rs.wasNull()) {
					lot.setUploadState(null);
				} else if ((lot.getUploadState() == Lot.UPLOAD_STATE_UPLOAD_IN_PROGRESS) || (lot.getUploadState() == Lot.UPLOAD_STATE_UPLOAD_FAILED)) {
					lot.setUploadState(null);
				} else if (lot.getUploadState() == Lot.UPLOAD_STATE_UPDATE_IN_PROGRESS) {
					lot.setUploadState(Lot.UPLOAD_STATE_UPDATE_REQUIRED);
				}
			} catch (NullPointerException ex) {
				lot.setUploadState(null);
			}

			lot.loading = false;

			return lot;
		} catch (SQLException ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		}
	}

	@Override
	public List<Lot> findPendingUpload() {
		return null;
	}

	/**
	 * Logs and then rethrows, so callers still see the failure.
	 */
	private void executeStatement(PreparedStatement statement) throws SQLException {
		try {
			statement.execute();
		} catch (SQLException ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			throw ex;
		}
	}

	/**
	 * Like executeStatement, a failed query is logged and the error rethrown.
	 */
	private ResultSet executeQuery(PreparedStatement statement) throws SQLException {
		try {
			return statement.executeQuery();
		} catch (SQLException ex) {
			Logger.getLogger(SqliteStore.class.getName()).log(Level.SEVERE, null, ex);
			throw ex;
		}
	}
}
