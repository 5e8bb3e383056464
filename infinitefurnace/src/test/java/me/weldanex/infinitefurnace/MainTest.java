/*
 * Runs the plug-in built in target/classes inside the stub server and checks what it prints. Each
 * test gets a new server on a temporary folder and feeds it console lines through run, then
 * compares the captured output. In those lines op and perm set rights, and a word starting with a
 * slash runs a command from the console or from the named player. Place, break, burn and click
 * raise block and furnace events.
 */
package me.weldanex.infinitefurnace;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;
import java.util.List;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * Shared setup: alice becomes op, takes the furnace through the bare command and places it at
	 * 1 1 1.
	 */
	static final String[] PLACE = { "op alice", "alice /infinitefurnace", "alice place 1 1 1" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	Server server;

	@Before
	public void start() throws Exception {
		// The encoding matches the decode in run, since the expected text holds the non-ASCII §
		// sign.
		server = new Server(folder.getRoot(), new PrintStream(buffer, true, "UTF-8"));
		server.load(new File("target/classes"));
	}

	String run(String... lines) throws Exception {
		// Drops earlier output so each call returns only its own lines.
		buffer.reset();
		for (String line : lines) server.run(line);
		return buffer.toString("UTF-8");
	}

	@Test
	public void startWritesDefaultConfig() throws Exception {
		assertEquals("Name: '&bInfinite Furnace'", Files.readAllLines(folder.getRoot().toPath().resolve("InfiniteFurnace/config.yml")).get(0));
	}

	@Test
	public void getGivesNamedFurnaceToOpsAndHoldersOnly() throws Exception {
		run("op alice", "perm bob infinitefurnace.get", "/infinitefurnace", "alice /infinitefurnace", "bob /infinitefurnace", "carol /infinitefurnace");
		assertEquals("[alice] §bPlaced infinite furnace!\n[bob] §bPlaced infinite furnace!\n", run("alice place 1 1 1", "bob place 2 2 2", "carol place 3 3 3"));
	}

	@Test
	public void placeRecordsNamedFurnaceOnly() throws Exception {
		// Players start out holding a furnace with no display name, so this place records nothing.
		assertEquals("", run("alice place 2 2 2"));
		assertEquals("[alice] §bPlaced infinite furnace!\n[alice] §bInfinite furnaces placed: 1\n", run(PLACE) + run("alice /infinitefurnace count"));
	}

	@Test
	public void burnKeepsFuelAtRecordedFurnaceOnly() throws Exception {
		run(PLACE);
		// The stub prints the amount minus one. With one coal, the recorded furnace shows 1 left,
		// so the plug-in raised the amount to 2, while 2 2 2 shows 0.
		assertEquals("fuel left: 1\nfuel left: 0\n", run("burn 1 1 1 1", "burn 2 2 2 1"));
	}

	@Test
	public void clickOnFuelIsCancelledForOthersOnly() throws Exception {
		run(PLACE);
		run("bob place 2 2 2");
		// Only bob's fuel click on alice's furnace is cancelled. Her own click, the result slot
		// and bob's unnamed furnace at 2 2 2 all pass.
		assertEquals("click cancelled\nclick allowed\nclick allowed\nclick allowed\n",
				run("bob click 1 1 1 FUEL", "alice click 1 1 1 FUEL", "bob click 1 1 1 RESULT", "bob click 2 2 2 FUEL"));
	}

	@Test
	public void breakForgetsFurnace() throws Exception {
		run(PLACE);
		assertEquals("[alice] §bRemoved infinite furnace!\nfuel left: 0\n", run("alice break 1 1 1", "burn 1 1 1 1", "alice break 2 2 2"));
	}

	@Test
	public void countTellsFurnacesRecordedNow() throws Exception {
		run(PLACE);
		// The held item is never used up, so alice can place again: 1 + 1 - 1 + 1 leaves 2, and
		// carol lacks the permission.
		run("perm bob infinitefurnace.count", "alice place 2 2 2", "alice break 1 1 1", "alice place 3 3 3");
		assertEquals("[alice] §bInfinite furnaces placed: 2\n[bob] §bInfinite furnaces placed: 2\n",
				run("alice /infinitefurnace count", "bob /infinitefurnace count", "carol /infinitefurnace count"));
	}

	@Test
	public void reloadReadsEditedConfig() throws Exception {
		Path config = folder.getRoot().toPath().resolve("InfiniteFurnace/config.yml");
		List<String> lines = Files.readAllLines(config);
		lines.set(3, "Reload: '&cNew'");
		Files.write(config, lines);
		assertEquals("[alice] §cNew\n[bob] §cNew\n", run("op alice", "perm bob infinitefurnace.reload", "alice /infinitefurnace reload", "bob /infinitefurnace reload", "carol /infinitefurnace reload"));
	}

	@Test
	public void furnacesAreKeptAcrossRestart() throws Exception {
		run(PLACE);
		server.stop();
		// A new server on the same folder starts with no players or blocks, so the furnace comes
		// back only from files the plug-in saved, and alice needs op again.
		start();
		assertEquals("fuel left: 1\n[alice] §bInfinite furnaces placed: 1\n", run("op alice", "burn 1 1 1 1", "alice /infinitefurnace count"));
	}
}
