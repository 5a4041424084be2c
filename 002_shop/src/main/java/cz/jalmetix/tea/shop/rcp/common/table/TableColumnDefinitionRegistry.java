package cz.jalmetix.tea.shop.rcp.common.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Central registry for column definitions of a table.
 *
 * @param <RowType>        the row object type
 * @param <ColumnEnumType> the enum that identifies the columns
 */
public final class TableColumnDefinitionRegistry<RowType, ColumnEnumType extends Enum<ColumnEnumType>> {

	/**
	 * Once built, every enum constant has exactly one definition.
	 */
	private final Class<ColumnEnumType> enumClass;
	private final EnumMap<ColumnEnumType, TableColumnDefinition<RowType, ColumnEnumType>> definitions;
	private final List<ColumnEnumType> canonicalOrder;

	/** Group name -> set of column ids (insertion-ordered). */
	private final LinkedHashMap<String, EnumSet<ColumnEnumType>> groupToColumns;

	private TableColumnDefinitionRegistry(
			Class<ColumnEnumType> enumClass,
			List<TableColumnDefinition<RowType, ColumnEnumType>> definitions,
			LinkedHashMap<String, EnumSet<ColumnEnumType>> groupToColumns) {

		this.enumClass = Objects.requireNonNull(enumClass, "enumClass");
		// The builder's map is kept as is, not copied, so calling group() again on the builder
		// after build() also changes this registry.
		this.groupToColumns = Objects.requireNonNull(groupToColumns, "groups");

		// Throws NullPointerException if definitions is null, before any other check runs.
		if (definitions.size() == 0) {
			throw new IllegalArgumentException("No column definition provided");
		}

		this.definitions = new EnumMap<>(enumClass);
		final List<ColumnEnumType> order = new ArrayList<>();

		for (TableColumnDefinition<RowType, ColumnEnumType> def : definitions) {
			Objects.requireNonNull(def, "definition");
			ColumnEnumType id = Objects.requireNonNull(def.getColumnId(), "definition.columnId");
			// EnumMap.put returns the previous mapping, so a non-null result means the same id was
			// added twice.
			if (this.definitions.put(id, def) != null) {
				throw new IllegalArgumentException("Duplicate column id: " + id);
			}
			// Canonical order is the order of add() calls, not the enum's declaration order.
			order.add(id);
		}
		this.canonicalOrder = Collections.unmodifiableList(order);

		// ensure every constant of the enum has a definition
		final EnumSet<ColumnEnumType> all = EnumSet.allOf(enumClass);
		// Whatever remains after removing the defined ids is the set of constants without a
		// definition; any such constant fails the build.
		all.removeAll(this.definitions.keySet());
		if (!all.isEmpty()) {
			throw new IllegalArgumentException("Missing column definitions for: " + all);
		}
	}

	/** Returns the definition for a column id. */
	public TableColumnDefinition<RowType, ColumnEnumType> getDefinition(ColumnEnumType id) {
		return definitions.get(id);
	}

	/** Returns an immutable list of ids in the canonical (definition) order. */
	public List<ColumnEnumType> getCanonicalOrder() {
		return canonicalOrder;
	}

	/** Returns the enum class handled by this registry. */
	public Class<ColumnEnumType> registryEnumClass() {
		return enumClass;
	}

	/**
	 * Returns the set of column IDs for the given group (empty set if unknown).
	 */
	public EnumSet<ColumnEnumType> getColumnsForGroup(String groupName) {
		final EnumSet<ColumnEnumType> set = groupToColumns.get(groupName);
		// A copy is returned so callers cannot change the registry's groups; an unknown name gives
		// an empty set, never null.
		return set == null ? EnumSet.noneOf(enumClass) : EnumSet.copyOf(set);
	}

	/**
	 * Returns the set of column IDs for the given group (empty set if unknown).
	 */
	public EnumSet<ColumnEnumType> getGroup(String groupName) {
		// Behaves the same as getColumnsForGroup.
		final EnumSet<ColumnEnumType> set = groupToColumns.get(groupName);
		return set == null ? EnumSet.noneOf(enumClass) : EnumSet.copyOf(set);
	}

	/**
	 * Returns group names in insertion order.
	 */
	public List<String> getGroupsInOrder() {
		// Returns an immutable snapshot of the group names.
		return java.util.List.copyOf(groupToColumns.keySet());
	}

	/**
	 * Builder that collects definitions and registers groups (no validation of
	 * column groups here).
	 *
	 * @param <RowType>        row type
	 * @param <ColumnEnumType> column id enum type
	 */
	public static final class Builder<RowType, ColumnEnumType extends Enum<ColumnEnumType>> {
		private final Class<ColumnEnumType> enumClass;
		private final List<TableColumnDefinition<RowType, ColumnEnumType>> definitions;
		private final LinkedHashMap<String, EnumSet<ColumnEnumType>> groupToColumns;

		public Builder(Class<ColumnEnumType> enumClass) {
			this.enumClass = Objects.requireNonNull(enumClass, "enumClass");
			this.definitions = new ArrayList<>();
			this.groupToColumns = new LinkedHashMap<>();
		}

		/**
		 * Adds a column definition. Group membership is declared separately via
		 * {@link #group(String, Enum[])} (which doesn't require the listed ids to be
		 * already defined).
		 */
		public Builder<RowType, ColumnEnumType> add(TableColumnDefinition<RowType, ColumnEnumType> def) {
			Objects.requireNonNull(def, "definition");
			// Only the null check happens here; duplicate and missing ids are rejected when
			// build() runs.
			ColumnEnumType id = Objects.requireNonNull(def.getColumnId(), "definition.columnId");
			definitions.add(def);
			return this;
		}

		/**
		 * Declares a column group by enum ids. No check that ids are registered yet.
		 */
		@SafeVarargs
		public final Builder<RowType, ColumnEnumType> group(String name, ColumnEnumType... ids) {
			Objects.requireNonNull(name, "groupName");
			Objects.requireNonNull(ids, "ids");
			// Calling group again with the same name adds ids to the existing group rather than
			// replacing it; a null id throws here.
			final EnumSet<ColumnEnumType> set = groupToColumns.computeIfAbsent(name, k -> EnumSet.noneOf(enumClass));
			for (ColumnEnumType id : ids) {
				set.add(id);
			}
			return this;
		}

		public TableColumnDefinitionRegistry<RowType, ColumnEnumType> build() {
			// The builder's list and map are passed directly, so one builder should produce at
			// most one registry.
			return new TableColumnDefinitionRegistry<>(enumClass, definitions, groupToColumns);
		}
	}
}
