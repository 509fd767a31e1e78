/*
 * Checks that every int constant in the R.java that aapt writes under target/aapt-gen has the same
 * value as that field of the committed R class. Each nested class is found with a regex and loaded
 * by reflection, and each field is compared. The test fails unless more than 100 fields were
 * compared, so patterns that stop matching cannot pass by checking nothing.
 */
package com.fenvatro.c2012070516907;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/** Every id that aapt assigns equals the same field of the committed R. */
public class ResourceIdsTest {
	@Test
	public void aaptIdsEqualCommittedR() throws Exception {
		Path generated;
		try (Stream<Path> files = Files.walk(Paths.get("target/aapt-gen"))) {
			generated = files.filter(p -> p.endsWith("R.java")).findFirst().get();
		}
		String source = new String(Files.readAllBytes(generated), "UTF-8");
		Matcher type = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(source);
		int checked = 0;
		while (type.find()) {
			Class<?> committed = Class.forName(R.class.getName() + "$" + type.group(1));
			Matcher field = Pattern.compile("int (\\w+)=0x(\\w+);").matcher(type.group(2));
			while (field.find()) {
				// parseUnsignedInt also accepts hex values with the top bit set (for example
				// 0x80000000 becomes a negative int), where parseInt would throw.
				assertEquals(type.group(1) + "." + field.group(1), Integer.parseUnsignedInt(field.group(2), 16),
						committed.getField(field.group(1)).getInt(null));
				checked++;
			}
		}
		assertEquals(true, checked > 100);
	}
}
