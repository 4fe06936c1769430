/*
 * Runs RulesEngine on in-memory readings against rules and actions saved through Hibernate. It
 * then checks the action log table and the outside effects: mails in the local mailbox folder,
 * lines in the tweet log and port command files in tobrick. Every saved row is remembered in rows
 * and every reading id in values, so removeRows can delete them and their log entries after each
 * test. All ids share a per-instance prefix plus a running counter.
 */
package com.jalmefen.sensors.ruleengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmefen.sensors.hibernate.implementation.Actiont;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.hibernate.implementation.Rulet;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A stored value runs the actions of the rules it meets (needs the local SMTP server on 2525 and
 * the Twitter stand-in on 8099, started by scripts/test.sh).
 */
public class RulesEngineTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets a fresh nanoTime
	 * prefix, counter and cleanup lists.
	 */
	private final String id = "i6" + System.nanoTime();
	private final List<Object> rows = new ArrayList<Object>();
	private final List<String> values = new ArrayList<String>();
	private int count = 0;

	@AfterEach
	public void removeRows() {
		org.hibernate.Session session = HibernateUtil.getSessionFactory().openSession();
		// Rows and log entries are deleted in one transaction; rows is kept newest first, so
		// actions, saved after their rule, are deleted before it.
		session.beginTransaction();
		for (Object row : rows) {
			session.delete(row);
		}
		for (String value : values) {
			session.createQuery("delete from Actionlogt where valueuniqueId = :v").setParameter("v", value).executeUpdate();
		}
		session.getTransaction().commit();
		session.close();
	}

	private Rulet rule(String operation, String valuea, String valueb) {
		// A rule id is the prefix, r and the counter; valuea and valueb stay null when not given,
		// as they are for exists.
		Rulet rule = new Rulet(id + "r" + (++count));
		rule.setBricksuniqueId(id + "brick");
		rule.setRuledescription("RULE " + rule.getUniqueId());
		rule.setOperation(operation);
		rule.setValuea(valuea == null ? null : new BigDecimal(valuea));
		rule.setValueb(valueb == null ? null : new BigDecimal(valueb));
		return save(rule);
	}

	private Actiont action(Rulet rule, int code, String address, String login, boolean active) {
		Actiont action = new Actiont();
		action.setUniqueId(id + "a" + (++count));
		action.setRuleuniqueId(rule.getUniqueId());
		action.setAction(code);
		action.setAddress(address);
		action.setLogin(login);
		action.setActive(active);
		return save(action);
	}

	/**
	 * Each row is saved and committed in its own session; inserting at index 0 keeps rows newest
	 * first for removeRows.
	 */
	private <T> T save(T row) {
		org.hibernate.Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		session.save(row);
		session.getTransaction().commit();
		session.close();
		rows.add(0, row);
		return row;
	}

	/** Stores nothing: the engine gets the value as the facade returned it after storing. */
	private BricksValueDataObject process(String reading, List<BricksDataObject> bricks) {
		// The reading is tied to the brick id the rules use, typed TEMPERATURE and stamped now; it
		// is never stored, only given an id, so its action log can be queried.
		BricksValueDataObject value = new BricksValueDataObject(id + "brick", "TEMPERATURE", new BigDecimal(reading), new Timestamp(System.currentTimeMillis()));
		value.setUniqueId(id + "v" + (++count));
		values.add(value.getUniqueId());
		new RulesEngine(bricks).processRule(value);
		return value;
	}

	/** actionsuccess of the logged actions of a value, by action id */
	private List<String> log(BricksValueDataObject value) {
		org.hibernate.Session session = HibernateUtil.getSessionFactory().openSession();
		// Ordering by action id makes the comparison order fixed; with the single-digit counters
		// of the mail test, that is creation order.
		List<?> found = session.createQuery("select actionuniqueId, actionsuccess from Actionlogt where valueuniqueId = :v order by actionuniqueId")
				.setParameter("v", value.getUniqueId()).list();
		session.close();
		List<String> retval = new ArrayList<String>();
		for (Object row : found) {
			Object[] cols = (Object[]) row;
			// Each row becomes actionId=success, so an action that ran well shows as <id>=1.
			retval.add(cols[0] + "=" + cols[1]);
		}
		return retval;
	}

	/** the received mail with this subject and recipient, removed from the mailbox */
	private MimeMessage takeMail(String subject, String to) throws Exception {
		// Reads every file in the mailbox's new folder and parses it fully with getContent before
		// the stream closes.
		for (File file : new File("/var/lib/tmor/mail/new").listFiles()) {
			MimeMessage mail;
			try (InputStream in = new FileInputStream(file)) {
				mail = new MimeMessage(Session.getInstance(new Properties()), in);
				mail.getContent();
			}
			// A mail matches on subject and first recipient; its file is deleted, so a later call
			// or run does not find it again.
			if (subject.equals(mail.getSubject()) && to.equals(mail.getAllRecipients()[0].toString())) {
				file.delete();
				return mail;
			}
		}
		return null;
	}

	@Test
	public void emailActionsAreSentThroughTheAccountOfTheirLoginAndLogged() throws Exception {
		Rulet rule = rule(">", "30", null);
		// Three mail actions: one without a login, one whose login should appear as the sender,
		// and one with an address that cannot be sent to. The last is logged as 0 while the other
		// two still run.
		Actiont own = action(rule, ActionDataObject.ACTION_CODE_EMAIL, "own@mail.example", null, true);
		Actiont hotmail = action(rule, ActionDataObject.ACTION_CODE_EMAIL, "hot@mail.example", "tmor-hotmail@localhost", true);
		Actiont broken = action(rule, ActionDataObject.ACTION_CODE_EMAIL, "not an address", null, true);

		BricksValueDataObject value = process("31.759", new ArrayList<BricksDataObject>());

		assertEquals(List.of(own.getUniqueId() + "=1", hotmail.getUniqueId() + "=1", broken.getUniqueId() + "=0"), log(value));
		MimeMessage first = takeMail(rule.getRuledescription(), "own@mail.example");
		assertEquals("tmor@localhost", first.getFrom()[0].toString());
		// The reading 31.759 appears as 31.75, cut to two decimals and not rounded; -3.456 showing
		// as -3.45 in the tweet test shows the same.
		assertTrue(((String) first.getContent()).startsWith(rule.getRuledescription() + "--> TEMPERATURE 31.75@ "), (String) first.getContent());
		MimeMessage second = takeMail(rule.getRuledescription(), "hot@mail.example");
		assertEquals("tmor-hotmail@localhost", second.getFrom()[0].toString());
	}

	@Test
	public void tweetActionReachesTwitter() throws Exception {
		Rulet rule = rule("exists", null, null);
		Actiont tweet = action(rule, ActionDataObject.ACTION_CODE_TWEET, null, null, true);

		BricksValueDataObject value = process("-3.456", new ArrayList<BricksDataObject>());

		assertEquals(List.of(tweet.getUniqueId() + "=1"), log(value));
		String tweets = Files.readString(Paths.get("/var/lib/tmor/tweets.log"));
		assertTrue(tweets.contains("\t" + rule.getRuledescription() + "--> TEMPERATURE -3.45@ "));
	}

	@Test
	public void outputPortActionWritesThePortCommand() throws Exception {
		// A 16-hex-digit radio address taken from nanoTime names the relay; its brickuniqueid is
		// that address plus _B1, on port B1.
		String radio = String.format("%016x", System.nanoTime());
		BricksDataObject relay = new BricksDataObject();
		relay.setUniqueId(id + "relay");
		relay.setBrickuniqueid(radio + "_B1");
		relay.setBrickportid("B1");
		Rulet rule = rule("<", "0", null);
		Actiont port = action(rule, ActionDataObject.ACTION_CODE_OUTPORT, null, null, true);
		// The port target and value are set after the first save, so the row is updated in a new
		// session before the engine runs.
		port.setPortbrickuniqueId(relay.getUniqueId());
		port.setPortbrickvalue(BigDecimal.ONE);
		org.hibernate.Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		session.update(port);
		session.getTransaction().commit();
		session.close();

		BricksValueDataObject value = process("-1", List.of(relay));

		assertEquals(List.of(port.getUniqueId() + "=1"), log(value));
		List<String> commands = new ArrayList<String>();
		// Command files for this radio are read and deleted, and the first three tab-separated
		// fields of each are kept.
		for (File file : new File("/var/lib/tmor/tobrick").listFiles((dir, name) -> name.startsWith("COMMAND__" + radio))) {
			String[] line = Files.readString(file.toPath()).split("\t");
			commands.add(line[0] + " " + line[1] + " " + line[2]);
			file.delete();
		}
		commands.sort(null);
		// The port action must produce two commands, an RDOP with _ and sendSPTB1 with value 1;
		// the list is sorted so file order does not matter.
		assertEquals(List.of(radio + " RDOP _", radio + " sendSPTB1 1"), commands);
	}

	@Test
	public void onlyActiveActionsOfMetRulesRun() {
		// operation, valuea, valueb, reading, met
		String[][] cases = {
				{"exists", null, null, "5", "true"},
				{">", "30", null, "30", "false"},
				{">=", "30", null, "30", "true"},
				{"<", "30", null, "29.9", "true"},
				{"<=", "30", null, "30.1", "false"},
				{"=", "30", null, "30.000", "true"},
				{"!=", "30", null, "30", "false"},
				{"between", "10", "20", "20", "true"},
				{"between", "10", "20", "9", "false"},
				{"outside", "10", "20", "21", "true"},
				{"outside", "10", "20", "10", "false"},
				{"unknown", "10", "20", "15", "false"},
		};
		// Each case gets one active and one inactive silent action, and only the active one may be
		// logged, only when the rule is met. The edges: > and <= exclude 30 itself, = compares by
		// value so 30.000 matches 30, between includes 20, outside excludes 10, and an unknown
		// operation never matches.
		for (String[] c : cases) {
			Rulet rule = rule(c[0], c[1], c[2]);
			Actiont silent = action(rule, ActionDataObject.ACTION_CODE_SILENT, null, null, true);
			action(rule, ActionDataObject.ACTION_CODE_SILENT, null, null, false);

			BricksValueDataObject value = process(c[3], new ArrayList<BricksDataObject>());

			assertEquals(Boolean.parseBoolean(c[4]) ? List.of(silent.getUniqueId() + "=1") : List.of(), log(value), String.join(" ", c[0], c[1], c[2], c[3]));
			// Cleanup runs after each case, and the lists are then cleared so the @AfterEach pass
			// does not delete the same rows again.
			removeRows();
			rows.clear();
			values.clear();
		}
	}
}
