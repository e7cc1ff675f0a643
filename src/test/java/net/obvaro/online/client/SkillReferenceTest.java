/*
 * Covers how Player.useHotkey gates skill casts: the skill must be learned, active rather than
 * passive, affordable in EP, and not already being cast. It also checks SkillReference's HTML
 * table export. Skill levels and hotkeys are static arrays, so the After hook zeroes both.
 */
package net.obvaro.online.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import net.obvaro.online.GdxTest;

public class SkillReferenceTest extends GdxTest {
	
	@After
	public void forgetSkills() {
		Arrays.fill(SkillReference.levels, (byte) 0);
		Arrays.fill(SkillManager.hotkeys, 0);
	}
	
	@Test
	public void aSkillOnAHotkeyIsRefusedWithoutItsEpAndCastWithIt() {
		Player p = new Player("P", null);
		int cost = SkillReference.getCost(SkillReference.BOLT);
		SkillManager.hotkeys[2] = SkillReference.BOLT;
		SkillReference.levels[SkillReference.BOLT] = 1;
		p.EP = cost - 1;
		// One EP short, the cast is refused, EP is unchanged and no skill is shown.
		assertFalse(p.useHotkey(2, null));
		assertEquals(cost - 1, p.EP);
		assertFalse(p.skills.visible);
		
		p.EP = Player.MAX_EP;
		assertTrue(p.useHotkey(2, null));
		// With full EP, a cast deducts exactly getCost and shows Bolt.
		assertEquals(Player.MAX_EP - cost, p.EP);
		assertEquals(SkillReference.BOLT, p.skills.id);
	}
	
	@Test
	public void unlearnedPassiveAndOverlappingCastsAreRefusedForFree() {
		Player p = new Player("P", null);
		SkillManager.hotkeys[0] = SkillReference.FIREBALL;
		SkillManager.hotkeys[1] = SkillReference.WEAPON_KNOWLEDGE;
		SkillReference.levels[SkillReference.WEAPON_KNOWLEDGE] = 1;
		// Fireball at level 0 is refused. Weapon Knowledge is learned but passive, so it is
		// refused too. Neither costs EP; a new Player starts at MAX_EP.
		assertFalse("not learned", p.useHotkey(0, null));
		assertFalse("passive", p.useHotkey(1, null));
		assertEquals(Player.MAX_EP, p.EP);
		
		SkillReference.levels[SkillReference.FIREBALL] = 1;
		assertTrue(p.useHotkey(0, null));
		int ep = p.EP;
		// A second press while the first Fireball is still active is refused and costs nothing.
		assertFalse("still casting", p.useHotkey(0, null));
		assertEquals(ep, p.EP);
	}
	
	@Test
	public void theHtmlExportHasARowPerSkillUnderTheHeader() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Captures the export by redirecting System.out into an autoflushing buffer; finally
		// restores it even if the export throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			SkillReference.exportToHTML();
		} finally {
			System.setOut(out);
		}
		String html = buffer.toString();
		// A limit of -1 keeps trailing empty pieces, so pieces minus one equals the number of
		// "<tr>": a header row plus NUM_SKILLS rows.
		assertEquals(1 + SkillReference.NUM_SKILLS, html.split("<tr>", -1).length - 1);
		assertFalse(html.contains("null"));
		assertTrue(html.contains("<tr><td>Coin Toss</td><td>Active</td><td>Throw some money to do massive damage.</td><td>4</td></tr>"));
	}
}
