/*
 * Checks how each language engine turns a number into spoken tokens: numerals plus words such as
 * hundred, thousand and point, along with language-specific forms for zero, one and hundreds.
 */
package com.dradatro.android.common.voicefeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import com.dradatro.android.common.voicefeedback.TTSEngine.Gender;

public class TTSEngineTest {

	@Test
	public void englishSpeaksThousandsHundredsAndDecimals() {
		TTSEngine engine = new EnglishTTSEngine();
		assertEquals(Arrays.asList("12", "thousand", "3", "hundred", "45"),
				engine.createNumberFromCommand(12345, Gender.object, 0));
		// With 1 as the last argument, 2.5 is spoken with its decimal; the calls with 0 give whole
		// numbers only.
		assertEquals(Arrays.asList("2", "point", "5"), engine.createNumberFromCommand(2.5, Gender.object, 1));
		assertEquals(Arrays.asList("0"), engine.createNumberFromCommand(0, Gender.object, 0));
		// A million is beyond what the English engine speaks, so the result is null rather than a
		// list.
		assertNull(engine.createNumberFromCommand(1000000, Gender.object, 0));
	}

	@Test
	public void germanSpeaksZeroAndGendersAOne() {
		TTSEngine engine = new GermanTTSEngine();
		assertEquals(Arrays.asList("0"), engine.createNumberFromCommand(0, Gender.male, 0));
		// In German a lone one follows the asked gender, while 101 starts with the uninflected ein
		// even when the female gender is asked.
		assertEquals(Arrays.asList("eine"), engine.createNumberFromCommand(1, Gender.female, 0));
		assertEquals(Arrays.asList("ein"), engine.createNumberFromCommand(1, Gender.male, 0));
		assertEquals(Arrays.asList("10"), engine.createNumberFromCommand(10, Gender.male, 0));
		assertEquals(Arrays.asList("ein", "hundred", "1"), engine.createNumberFromCommand(101, Gender.female, 0));
	}

	@Test
	public void frenchSpeaksAOneAfterHundredsOnce() {
		assertEquals(Arrays.asList("hundred", "et", "1"), new FrenchTTSEngine().createNumberFromCommand(101, Gender.object, 0));
	}

	@Test
	public void spanishAndItalianSpeakZero() {
		assertEquals(Arrays.asList("0"), new SpainTTSEngine().createNumberFromCommand(0, Gender.male, 0));
		assertEquals(Arrays.asList("0"), new ItalianTTSEngine().createNumberFromCommand(0, Gender.male, 0));
		assertEquals(Arrays.asList("cien"), new SpainTTSEngine().createNumberFromCommand(100, Gender.male, 0));
	}
}
