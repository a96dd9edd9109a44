/*
 * Classifies, rewrites and converts Boolean expressions written in Boolean notation (∙, +, postfix
 * ', ⊕) or logic notation (⋀, ⋁, prefix ¬, ⊻, ⇒, ⇔). detectType and getSupportedModes inspect
 * which symbols appear. simplifyImplicationsWithSteps removes ⇔ and then ⇒ through
 * rewriteOperator, which bounds each operand with findMatchingParen, and records a step for each.
 * swapNotation maps operators and NOT placement between the two notations because formatting and
 * minimizing are run on Boolean notation. getSimplifiedResults chains these with
 * QuineMcCluskey.minimize and turns the results back into the input's notation.
 */
package app.expression;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import kotlin.ranges.RangesKt;

import almetix.haze.rensator.core.simplify.steps.SimplifyCore;
import app.simplify.SimplifyStep;

import app.util.tables.ExpressionCombiner;

import valsalix.QuineMcCluskey;

import kotlin.jvm.functions.Function2;


import kotlin.ranges.CharRange;
import kotlin.ranges.IntProgression;


import almetix.haze.rensator.core.simplify.Symbol;
import almetix.haze.rensator.core.simplify.SymbolType;
import almetix.haze.rensator.core.simplify.steps.StepType;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class BooleanExpressionKt {

	public static final void print(String str) {
		System.out.println((Object) str);
	}

	// Sucht vorwärts (z) bzw. rückwärts die Grenze des Operanden auf gleicher Klammerebene.
	public static final int findMatchingParen(String str, int i, boolean z) {
		// With no unmatched closing bracket the bound is the string end: length forwards, or -1
		// backwards, which the final +1 turns into 0.
		int result = z ? str.length() : -1;
		char open = z ? '(' : ')';
		char close = z ? ')' : '(';
		int depth = 0;
		// The scan starts at i itself, the operator position, which is neither bracket and is
		// passed over; backwards it runs from i down to 0 inclusive.
		IntProgression range = z ? RangesKt.until(i, str.length()) : IntProgression.Companion.fromClosedRange(i, 0, -1);
		int index = range.getFirst();
		int last = range.getLast();
		int step = range.getStep();
		if (step > 0 && index <= last || step < 0 && last <= index) {
			while (true) {
				if (str.charAt(index) == open) {
					depth++;
				} else if (str.charAt(index) == close) {
					// Only a bracket closing the level the scan started on ends it; other
					// operators are not bounds, so in "(x+y⇒z)" the left operand is "x+y".
					if (depth == 0) {
						result = index;
						break;
					}
					depth--;
				}
				if (index == last) {
					break;
				}
				index += step;
			}
		}
		// Backwards the bracket's own index is excluded by adding 1, so for "(a⇒b)" with i=2 the
		// bounds are 1 and 4, and substring gives "a" and "b".
		return !z ? result + 1 : result;
	}

	public static final String normalizeLogic(String str) {
		// swapNotation with LOGIC reads its input as logic notation, so the result is in Boolean
		// notation; input without the LOGIC mode is returned unchanged and unrewritten.
		return getSupportedModes(str).contains(SimplifierViewModel.SimplifyMode.LOGIC) ? swapNotation((String) simplifyImplicationsWithSteps(str).getFirst(), SymbolType.LOGIC) : str;
	}

	public static final Pair simplifyWithSteps(String str) {
		Pair steps = simplifyImplicationsWithSteps(str);
		String simplified = (String) steps.getFirst();
		// The notation is judged from the original input, not from the rewritten string.
		SymbolType type = detectType(str);
		SymbolType logic = SymbolType.LOGIC;
		if (type == logic) {
			simplified = swapNotation(simplified, logic);
		}
		return new Pair(simplified, steps.getSecond());
	}

	public static final SymbolType detectType(String str) {
		List booleanSymbols = CollectionsKt.listOf(new Character[]{'\u2219', '+', '\'', '\u2295'});
		List logicSymbols = CollectionsKt.listOf(new Character[]{'\u22c0', '\u22c1', '\u00ac', '\u22bb', '\u21d2', '\u21d4'});
		boolean hasBoolean = false;
		boolean hasLogic = false;
		for (int i = 0; i < str.length(); i++) {
			char current = str.charAt(i);
			if (logicSymbols.contains(Character.valueOf(current))) {
				hasLogic = true;
			} else if (booleanSymbols.contains(Character.valueOf(current))) {
				hasBoolean = true;
			}
		}
		// Mixed notation is rejected; a string with neither kind of symbol, including "", counts
		// as BOOLEAN.
		if (hasBoolean && hasLogic) {
			throw sneakyThrow(new Exception("Expression contains both type of symbols"));
		}
		if (hasLogic) {
			return SymbolType.LOGIC;
		}
		return SymbolType.BOOLEAN;
	}

	public static final List getSupportedModes(String str) {
		Set booleanSymbols = SetsKt.setOf(new Character[]{'\u2219', '+', '\'', '\u2295'});
		Set logicSymbols = SetsKt.setOf(new Character[]{'\u22c0', '\u22c1', '\u00ac', '\u22bb', '\u21d2', '\u21d4'});
		SetsKt.plus(SetsKt.plus(SetsKt.setOf(new Character[]{'1', '0', '(', ')'}), new CharRange('A', 'Z')), new CharRange('a', 'z'));
		// Minterm-Liste: alle durch Komma getrennten Teile sind Zahlen
		boolean isMinterms = true;
		// A minterm list needs every comma-separated part to parse as an int after trimming: "1,
		// 3,5" qualifies, while "" splits into one empty part and does not.
		Iterable parts = (Iterable) StringsKt.split(str, new String[]{","}, false, 0);
		if (!(parts instanceof Collection) || !((Collection) parts).isEmpty()) {
			for (Object part : parts) {
				if (StringsKt.toIntOrNull(StringsKt.trim((String) part).toString()) == null) {
					isMinterms = false;
					break;
				}
			}
		}
		boolean hasBoolean = false;
		for (int i = 0; i < str.length(); i++) {
			if (booleanSymbols.contains(Character.valueOf(str.charAt(i)))) {
				hasBoolean = true;
				break;
			}
		}
		boolean hasLogic = false;
		for (int i = 0; i < str.length(); i++) {
			if (logicSymbols.contains(Character.valueOf(str.charAt(i)))) {
				hasLogic = true;
				break;
			}
		}
		boolean addBoolean = true;
		// Text with no operator symbols that is not a minterm list, such as "ab", is offered as
		// both BOOLEAN and LOGIC; otherwise BOOLEAN needs a Boolean symbol, so "1,2" yields only
		// MINT and "" an empty list.
		if (!hasLogic && !hasBoolean && !isMinterms && str.length() > 0) {
			hasLogic = true;
		} else {
			addBoolean = hasBoolean;
		}
		// Modes are added in the order MINT, BOOLEAN, LOGIC.
		ArrayList listBuilder = new ArrayList(10);
		if (isMinterms) {
			listBuilder.add(SimplifierViewModel.SimplifyMode.MINT);
		}
		if (addBoolean) {
			listBuilder.add(SimplifierViewModel.SimplifyMode.BOOLEAN);
		}
		if (hasLogic) {
			listBuilder.add(SimplifierViewModel.SimplifyMode.LOGIC);
		}
		return listBuilder;
	}

	public static final boolean isSymbol(char c) {
		Symbol[] symbols = Symbol.values();
		for (Symbol symbol : symbols) {
			if (symbol.character == c) {
				return true;
			}
		}
		return false;
	}

	public static final String toAsciiOperators(String str) {
		// Only ∙ and ⊕ change; + and ' pass through as they are.
		return StringsKt.replace(StringsKt.replace(str, '\u2219', '.', false), '\u2295', '^', false);
	}

	public static final String toDisplayOperators(String str) {
		// Not an exact inverse of toAsciiOperators: each + also gains a space on both sides, so
		// "a.b+c" becomes "a∙b + c".
		return StringsKt.replace(StringsKt.replace(StringsKt.replace(str, '.', '\u2219', false), '^', '\u2295', false), "+", " + ", false);
	}

	public static final String formatExpression(String str, SymbolType symbolType) {
		SymbolType logic = SymbolType.LOGIC;
		// Logic input is turned into Boolean notation for removeRedundantBrackets and converted
		// back afterwards; Boolean input goes straight through.
		if (symbolType == logic) {
			str = swapNotation(str, symbolType);
		}
		String result = SimplifyCore.removeRedundantBrackets(str).expression;
		return symbolType == logic ? swapNotation(result, SymbolType.BOOLEAN) : result;
	}

	public static final ArrayList getSimplifiedResults(String str) {
		// The simplified string is in Boolean notation, while type keeps the original input's
		// notation for converting the results back.
		String simplified = (String) simplifyWithSteps(str).getFirst();
		SymbolType type = detectType(str);
		print("Simplified : " + simplified);
		// Operators are made ASCII and XOR operands bracketed before minimizing; the
		// bracket-reduced display form of the simplified expression is then appended at the list's
		// end.
		ArrayList results = QuineMcCluskey.minimize(addParentheses(toAsciiOperators(simplified)));
		results.add(formatExpression(toDisplayOperators(simplified), detectType(simplified)));
		// Only the first four entries are reworked and null entries are skipped, so the appended
		// entry is reworked only if it lands within those four.
		for (int i = 0; i < 4; i++) {
			if (i < results.size() && results.get(i) != null) {
				String finalExp = SimplifyCore.insertImplicitAnd((String) results.get(i)).expression;
				results.set(i, toDisplayOperators(finalExp));
				if (type == SymbolType.BOOLEAN) {
					// Boolean input shows AND by juxtaposition, so "a∙b" becomes "ab".
					results.set(i, StringsKt.replace((String) results.get(i), String.valueOf('\u2219'), "", false));
				} else {
					String joined = "";
					// Each comma-separated part is converted back with swapEachExpression and
					// rejoined with ", "; the trailing separator is then cut.
					for (String part : StringsKt.split((String) results.get(i), new String[]{","}, false, 0)) {
						joined = joined + swapEachExpression(part) + ", ";
					}
					String trimmed = joined.substring(0, Math.max(0, joined.length() - 2));
					results.set(i, trimmed);
				}
			}
		}
		return results;
	}

	// Ersetzt jedes Vorkommen des Operators durch das Ergebnis der Funktion über beide Operanden.
	public static final String rewriteOperator(String str, char c, Function2 function) {
		print("cheking " + c + " in " + str);
		SymbolType type = detectType(str);
		// i holds the position before the next character to check, so scanning begins at 0.
		int i = -1;
		while (true) {
			int length = str.length();
			int index = i + 1;
			if (index < 0 || index >= length) {
				break;
			}
			char current = str.charAt(index);
			if (current == c) {
				print(current + " found at " + index);
				int left = findMatchingParen(str, index, false);
				int right = findMatchingParen(str, index, true);
				// i was index-1, so this makes it index+1, the first character of the right
				// operand.
				i += 2;
				print("creating substring " + str.substring(left, index) + " and " + str.substring(i, right) + " := ");
				String prefix = str.substring(0, left);
				String leftOperand = str.substring(left, index);
				String rightOperand = str.substring(i, right);
				// The combiner receives both operand strings; its result, in brackets, replaces
				// the whole operator expression, so "a⇔b" with bounds 0 and 3 becomes "(" + result
				// + ")".
				Object combined = function.invoke(leftOperand, rightOperand);
				String suffix = str.substring(right);
				// Reformatted in the notation detected on entry, not re-detected from the
				// rewritten string.
				str = formatExpression(prefix + "(" + combined + ")" + suffix, type);
				print(" ----" + str);
				// The string has changed, so scanning restarts near the front at index 1; the loop
				// ends when a scan reaches the end without meeting c.
				i = 0;
			} else {
				i = index;
			}
		}
		return str;
	}

	public static final Pair simplifyImplicationsWithSteps(String str) {
		ArrayList steps = new ArrayList();
		// Both flags come from the input before rewriting, so steps are recorded only for
		// operators it contained.
		boolean hasBiconditional = str.indexOf('\u21d4', 0) >= 0;
		boolean hasImplication = str.indexOf('\u21d2', 0) >= 0;
		if (hasImplication || hasBiconditional) {
			// Steps are shown as swapNotation renders the string when reading it as Boolean
			// notation.
			steps.add(new SimplifyStep(StepType.CORRECTED, swapNotation(str, SymbolType.BOOLEAN)));
		}
		// ⇔ is removed first, and ⇒ is rewritten in that output.
		String withoutBiconditional = rewriteOperator(str, '\u21d4', new ExpressionCombiner(1));
		if (hasBiconditional) {
			steps.add(new SimplifyStep(StepType.SIMPLIFY_BICONDITIONAL, swapNotation(withoutBiconditional, SymbolType.BOOLEAN)));
		}
		String withoutImplication = rewriteOperator(withoutBiconditional, '\u21d2', new ExpressionCombiner(2));
		if (hasImplication) {
			steps.add(new SimplifyStep(StepType.SIMPLIFY_IMPLIES, swapNotation(withoutImplication, SymbolType.BOOLEAN)));
		}
		// The rewritten string itself is returned unconverted, with the steps copied into a list.
		return new Pair(withoutImplication, CollectionsKt.toList(steps));
	}

	// Wandelt zwischen Boolescher (nachgestelltes ') und logischer (vorangestelltes ¬) Schreibweise um.
	public static final String swapNotation(String str, SymbolType symbolType) {
		// symbolType names the notation str is in; null means it is detected.
		SymbolType type = symbolType == null ? detectType(str) : symbolType;
		String compact = StringsKt.replace(str, " ", "", false);
		Symbol symbol = type == SymbolType.LOGIC ? Symbol.AND_L : Symbol.AND_B;
		// Explizites UND zwischen benachbarten Operanden einfügen
		while (new Regex(".*([\\w')])([\\w(]).*").matches(compact)) {
			compact = new Regex("([\\w')])([\\w(])").replace(compact, "$1" + symbol + "$2");
		}
		int length = compact.length();
		String swapped = "";
		for (int i = 0; i < length; i++) {
			char current = compact.charAt(i);
			Character mapped;
			// Other operators are mapped by position between Symbol.booleanSymbols() and
			// Symbol.logicSymbols(); ' and ¬ are copied as they are for the NOT passes below.
			if (isSymbol(current) && current != '\'' && current != '\u00ac') {
				Symbol found = null;
				for (Symbol candidate : Symbol.values()) {
					if (candidate.character == current) {
						found = candidate;
						break;
					}
				}
				if (found != null) {
					if (Symbol.booleanSymbols().contains(found)) {
						found = Symbol.logicSymbols().get(Symbol.booleanSymbols().indexOf(found));
					} else if (Symbol.logicSymbols().contains(found) && Symbol.logicSymbols().indexOf(found) < Symbol.booleanSymbols().size()) {
						found = Symbol.booleanSymbols().get(Symbol.logicSymbols().indexOf(found));
					}
					mapped = found != null ? found.character : null;
				} else {
					mapped = null;
				}
			} else {
				mapped = current;
			}
			swapped = swapped + mapped;
		}
		// Logic to Boolean: each run of ¬ becomes as many ' placed after its operand.
		if (type == SymbolType.LOGIC) {
			for (int i = 0; i < swapped.length(); i++) {
				if (swapped.charAt(i) == '\u00ac') {
					int end = swapped.length();
					int notCount = 0;
					int start;
					while (true) {
						start = i + notCount;
						if (start >= swapped.length()) {
							break;
						}
						if (swapped.charAt(start) != '\u00ac') {
							break;
						}
						notCount++;
					}
					int length2 = swapped.length();
					int depth = 0;
					// The operand runs to a symbol at bracket depth 0 or a ')' closing an outer
					// bracket; symbols inside brackets are skipped, so "¬¬(a∙b)" becomes
					// "(a∙b)''".
					for (int k = start; k < length2; k++) {
						char current = swapped.charAt(k);
						if (current == '(') {
							depth++;
							continue;
						}
						if (current == ')') {
							if (depth > 0) {
								depth--;
								continue;
							}
						} else if (!isSymbol(current) || depth != 0) {
							continue;
						}
						end = k;
						break;
					}
					// A ¬ with nothing after it, as in "a∙¬", leaves an empty operand and is
					// rejected.
					if (end - start == 0) {
						throw sneakyThrow(new Exception("Syntax Error: Prefix NOT (" + Symbol.NOT_L + ") with no operand"));
					}
					String before = swapped.substring(0, i);
					String operand = swapped.substring(start, end);
					String apostrophe = String.valueOf('\'');
					if (notCount < 0) {
						throw new IllegalArgumentException(("Count 'n' must be non-negative, but was " + notCount + ".").toString());
					}
					String primes;
					// notCount is at least 1 here, since the character at i is ¬.
					if (notCount == 0) {
						primes = "";
					} else if (notCount == 1) {
						primes = apostrophe.toString();
					} else {
						int apostropheLength = apostrophe.length();
						if (apostropheLength == 0) {
							primes = "";
						} else if (apostropheLength != 1) {
							StringBuilder sb = new StringBuilder(apostrophe.length() * notCount);
							for (int k = 1; k <= notCount; k++) {
								sb.append((CharSequence) apostrophe);
							}
							primes = sb.toString();
						} else {
							char prime = apostrophe.charAt(0);
							char[] chars = new char[notCount];
							for (int k = 0; k < notCount; k++) {
								chars[k] = prime;
							}
							primes = new String(chars);
						}
					}
					String after = swapped.substring(end);
					// The ¬ run is removed and the primes follow the operand; i now points at the
					// operand's start, so later ¬ are handled on following iterations.
					swapped = before + operand + primes + after;
				}
			}
		} else {
			int length1 = swapped.length();
			// Each ' is swapped for exactly one ¬, so the length taken once stays valid.
			for (int i = 0; i < length1; i++) {
				if (swapped.charAt(i) == '\'') {
					// Scanning back, the operand starts after the nearest symbol or unmatched '('
					// at depth 0, or at the string start, so "(a+b)'" becomes "¬(a+b)".
					int position = i - 1;
					int depth = 0;
					while (true) {
						if (-1 >= position) {
							position = -1;
							break;
						}
						char current = swapped.charAt(position);
						if (current == ')') {
							depth++;
						} else if (current == '(') {
							if (depth <= 0) {
								break;
							}
							depth--;
						} else if ((isSymbol(current) || current == '(') && depth == 0) {
							break;
						}
						position--;
					}
					int start = position + 1;
					String before = swapped.substring(0, start);
					String operand = swapped.substring(start, i);
					String after = swapped.substring(i + 1);
					swapped = before + "\u00ac" + operand + after;
				}
			}
		}
		// Each conversion is logged to standard output.
		System.out.println((Object) ("NOTATION SWAPPED : " + str + " --> " + swapped));
		return swapped;
	}

	// Klammert die Operanden jedes XOR (^) ein, wenn der Ausdruck auch ODER (+) enthält.
	public static final String addParentheses(String str) {
		if (StringsKt.contains(str, "^", false) && StringsKt.contains(str, "+", false)) {
			// Parts separated by ; are bracketed one by one, each only if it has both ^ and +
			// itself, and rejoined after the last ; is dropped.
			if (StringsKt.contains(str, ";", false)) {
				String[] parts = (String[]) ((Collection) StringsKt.split(str, new String[]{";"}, false, 0)).toArray(new String[0]);
				StringBuilder sb = new StringBuilder();
				int length = parts.length;
				int i = 0;
				while (i < length) {
					String bracketed = addParentheses(parts[i]);
					parts[i] = bracketed;
					sb.append(bracketed);
					sb.append(";");
					i++;
				}
				sb.deleteCharAt(sb.length() - 1);
				return sb.toString();
			}
			int position = 0;
			while (position < str.length()) {
				if (str.charAt(position) == '^') {
					// The left scan stops at +, ^, a bracket or index 0; closing brackets right
					// before ^ (also ")'") are counted, so a bracketed operand is crossed up to
					// its own '('.
					int left = position - 1;
					boolean leadingClose = true;
					int closeDepth = 0;
					int right = -1;
					while (true) {
						if (left < 0) {
							left = -1;
							break;
						}
						char current = str.charAt(left);
						boolean primedParen = left - 1 >= 0 && current == '\'' && str.charAt(left - 1) == ')';
						if (current != ')' && !primedParen) {
							leadingClose = false;
						} else if (leadingClose) {
							closeDepth++;
						}
						if (primedParen) {
							left--;
							current = ')';
						}
						if (current == '+' || current == '^' || current == ')' || current == '(' || left == 0) {
							if (closeDepth > 0 && current == '(') {
								closeDepth--;
							}
							if (closeDepth <= 0) {
								break;
							}
						}
						left--;
					}
					position++;
					int length = str.length();
					boolean leadingOpen = true;
					int openDepth = 0;
					// The right scan mirrors it, counting leading '(' and stopping at +, ^, a
					// bracket or the last index.
					for (int k = position; k < length; k++) {
						char current = str.charAt(k);
						if (current != '(') {
							leadingOpen = false;
						} else if (leadingOpen) {
							openDepth++;
						}
						if (current == '+' || current == '^' || current == ')' || current == '(' || k == str.length() - 1) {
							if (openDepth > 0 && current == ')') {
								openDepth--;
							}
							if (openDepth <= 0) {
								right = k;
								break;
							}
						}
					}
					// A pair already in brackets, or one spanning the whole string, is left as is;
					// position has already moved past the ^.
					if (str.charAt(left) == '(' && str.charAt(right) == ')' || left == 0 && right == str.length() - 1) {
						continue;
					}
					// At the string edges the bounds move outwards so the edge characters fall
					// inside the new brackets, so "a^b+c" becomes "(a^b)+c".
					if (left == 0) {
						left--;
					}
					if (right == str.length() - 1) {
						right++;
					}
					int from = left + 1;
					String prefix = str.substring(0, from);
					String operands = str.substring(from, right);
					String suffix = str.substring(right);
					str = prefix + "(" + operands + ")" + suffix;
				}
				position++;
			}
		}
		return str;
	}

	// Wirft geprüfte Ausnahmen weiter, ohne sie zu deklarieren.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The RuntimeException return type lets callers write throw sneakyThrow(...); the cast is
		// unchecked under erasure, so the exception leaves unchanged.
		throw (T) thrown;
	}

	/**
	 * The Steps screen's input: implications and biconditionals rewritten, in Boolean notation,
	 * with the steps of that rewriting.
	 */
	public static final Pair prepareExpression(String str) {
		Pair steps = simplifyImplicationsWithSteps(str);
		String prepared = (String) steps.getFirst();
		// The modes check differs from detectType: input with no operators, such as "ab", has
		// LOGIC among its modes and is converted here.
		if (getSupportedModes(str).contains(SimplifierViewModel.SimplifyMode.LOGIC)) {
			prepared = swapNotation(prepared, SymbolType.LOGIC);
		}
		return new Pair(prepared, steps.getSecond());
	}

	/** The step simplifier's operators: "." for AND, "^" for XOR. */
	public static final String toSimplifierFormat(String str) {
		return toAsciiOperators(str);
	}

	/** Same as {@link #detectType}. */
	public static final SymbolType detectSymbolType(String str) {
		return detectType(str);
	}

	/** Same as {@link #toDisplayOperators}. */
	public static final String toDisplayFormat(String str) {
		return toDisplayOperators(str);
	}

	/**
	 * Swaps the notation of each expression in a part of a result, leaving the prime table's
	 * "[", "=>" and "]" around them as they are.
	 */
	public static final String swapEachExpression(String part) {
		// Each run of characters other than [, ], = and > is converted, with its notation detected
		// per run.
		java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[^\\[\\]=>]+").matcher(part);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// quoteReplacement keeps any $ or backslash in the converted text literal.
			matcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(swapNotation(matcher.group(), null)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/** Same as {@link #swapNotation}. */
	public static final String convertSymbols(String str, SymbolType symbolType) {
		return swapNotation(str, symbolType);
	}
}
