/*
 * Holds paging settings bound from configuration: default and maximum page size, a fixEdge flag,
 * whether page numbers start at one, the resort strategy, and the request parameter names for
 * page, size, sort, needTotal, needContent, verbose and fixEdge. Each field starts from a literal
 * or from PageDefaults and SortDefaults, and plain setters overwrite it. The deprecated
 * pageParamName and the newer pageParameterName both name the page parameter; getPageParameterName
 * settles which one wins. equals, hashCode and toString all read values through the getters, so
 * they see that resolved name.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import com.github.evvoro.webbooster.booster.core.enums.ResortStrategies;
import com.github.evvoro.webbooster.booster.domain.sort.SortDefaults;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.validation.annotation.Validated;

/**
 * Page Property
 *
 */
@Validated
public class RestPageProperties {

	/**
	 * 默认页大小
	 */
	@NotNull
	private Integer defaultPageSize = PageDefaults.PAGE_SIZE;

	/**
	 * 最大页大小
	 */
	@NotNull
	private Integer maxPageSize = 100;

	/**
	 * 是否约束修正，即超过限制的进行截断。
	 */
	private boolean fixEdge = PageDefaults.IS_FIX_EDGE;

	@Deprecated
	private String pageParamName;
	/**
	 * 页码参数名称
	 */
	@NotBlank
	private String pageParameterName = "page";
	/**
	 * size 参数名称
	 */
	@NotBlank
	private String sizeParameterName = "size";

	/**
	 * Page sort 参数名称
	 */
	@NotBlank
	private String sortParameterName = "sort";

	/**
	 * 是否需要total 参数名
	 */
	@NotBlank
	private String needTotalParameterName = "needTotal";

	/**
	 * 是否需要content 参数名
	 */
	@NotBlank
	private String needContentParameterName = "needContent";

	/**
	 * 获取PageableVerbose 参数名称
	 */
	@NotBlank
	private String verboseParameterName = "verbose";

	/**
	 * 设置边界修正策略参数名称
	 */
	@NotBlank
	private String fixEdgeParameterName = "fixEdge";

	/**
	 * 是否page从Index=1的位置开始
	 */
	private boolean oneIndexedParameters = PageDefaults.PAGE_NUMBER_ONE_INDEXED;

	/**
	 * Page 排序规则
	 */
	@NotNull
	private ResortStrategies resortStrategy = SortDefaults.RESORT_STRATEGY;

	public String getPageParameterName() {
		// The deprecated name wins whenever it is non-null: with pageParamName "p" and
		// pageParameterName "page" this returns "p"; only when pageParamName is null does "page"
		// come back.
		return pageParamName == null ? pageParameterName : pageParamName;
	}

	public Integer getDefaultPageSize() {
		return this.defaultPageSize;
	}

	public Integer getMaxPageSize() {
		return this.maxPageSize;
	}

	public boolean isFixEdge() {
		return this.fixEdge;
	}

	/**
	 * @deprecated Use the new getPageParameterName method instead
	 */
	@Deprecated
	public String getPageParamName() {
		// Returns the raw deprecated field, null unless setPageParamName was called, with no
		// fallback to pageParameterName.
		return this.pageParamName;
	}

	public String getSizeParameterName() {
		return this.sizeParameterName;
	}

	public String getSortParameterName() {
		return this.sortParameterName;
	}

	public String getNeedTotalParameterName() {
		return this.needTotalParameterName;
	}

	public String getNeedContentParameterName() {
		return this.needContentParameterName;
	}

	public String getVerboseParameterName() {
		return this.verboseParameterName;
	}

	public String getFixEdgeParameterName() {
		return this.fixEdgeParameterName;
	}

	public boolean isOneIndexedParameters() {
		return this.oneIndexedParameters;
	}

	public ResortStrategies getResortStrategy() {
		return this.resortStrategy;
	}

	public void setDefaultPageSize(final Integer defaultPageSize) {
		this.defaultPageSize = defaultPageSize;
	}

	public void setMaxPageSize(final Integer maxPageSize) {
		this.maxPageSize = maxPageSize;
	}

	public void setFixEdge(final boolean fixEdge) {
		this.fixEdge = fixEdge;
	}

	/**
	 * @deprecated Use {@code pageParameterName} instead.
	 */
	@Deprecated
	public void setPageParamName(final String pageParamName) {
		// A non-null value here hides whatever setPageParameterName stored, because the getter
		// prefers it; setting it back to null brings the newer name back.
		this.pageParamName = pageParamName;
	}

	public void setPageParameterName(final String pageParameterName) {
		this.pageParameterName = pageParameterName;
	}

	public void setSizeParameterName(final String sizeParameterName) {
		this.sizeParameterName = sizeParameterName;
	}

	public void setSortParameterName(final String sortParameterName) {
		this.sortParameterName = sortParameterName;
	}

	public void setNeedTotalParameterName(final String needTotalParameterName) {
		this.needTotalParameterName = needTotalParameterName;
	}

	public void setNeedContentParameterName(final String needContentParameterName) {
		this.needContentParameterName = needContentParameterName;
	}

	public void setVerboseParameterName(final String verboseParameterName) {
		this.verboseParameterName = verboseParameterName;
	}

	public void setFixEdgeParameterName(final String fixEdgeParameterName) {
		this.fixEdgeParameterName = fixEdgeParameterName;
	}

	public void setOneIndexedParameters(final boolean oneIndexedParameters) {
		this.oneIndexedParameters = oneIndexedParameters;
	}

	public void setResortStrategy(final ResortStrategies resortStrategy) {
		this.resortStrategy = resortStrategy;
	}

	/**
	 * Compares every field in declaration order, boxed values and strings null-safely through
	 * equals, booleans with !=, and returns false at the first difference.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof RestPageProperties)) {
			return false;
		}
		final RestPageProperties other = (RestPageProperties) o;
		// The reverse canEqual call keeps equality symmetric with subclasses: one that overrides
		// canEqual to accept only its own type rejects a plain RestPageProperties here even when
		// all fields match.
		if (!other.canEqual(this)) {
			return false;
		}
		final Object this$defaultPageSize = this.getDefaultPageSize();
		final Object other$defaultPageSize = other.getDefaultPageSize();
		if (this$defaultPageSize == null) {
			if (other$defaultPageSize != null) {
				return false;
			}
		} else if (!this$defaultPageSize.equals(other$defaultPageSize)) {
			return false;
		}
		final Object this$maxPageSize = this.getMaxPageSize();
		final Object other$maxPageSize = other.getMaxPageSize();
		if (this$maxPageSize == null) {
			if (other$maxPageSize != null) {
				return false;
			}
		} else if (!this$maxPageSize.equals(other$maxPageSize)) {
			return false;
		}
		if (this.isFixEdge() != other.isFixEdge()) {
			return false;
		}
		// The raw deprecated field is compared on its own, so an object with pageParamName "page"
		// differs from one with null and pageParameterName "page", although both resolve to the
		// same page parameter.
		final Object this$pageParamName = this.getPageParamName();
		final Object other$pageParamName = other.getPageParamName();
		if (this$pageParamName == null) {
			if (other$pageParamName != null) {
				return false;
			}
		} else if (!this$pageParamName.equals(other$pageParamName)) {
			return false;
		}
		// This goes through the resolving getter, so when both objects share a non-null
		// pageParamName a difference in the underlying pageParameterName field is not seen: "p"
		// over "page" equals "p" over "pg".
		final Object this$pageParameterName = this.getPageParameterName();
		final Object other$pageParameterName = other.getPageParameterName();
		if (this$pageParameterName == null) {
			if (other$pageParameterName != null) {
				return false;
			}
		} else if (!this$pageParameterName.equals(other$pageParameterName)) {
			return false;
		}
		final Object this$sizeParameterName = this.getSizeParameterName();
		final Object other$sizeParameterName = other.getSizeParameterName();
		if (this$sizeParameterName == null) {
			if (other$sizeParameterName != null) {
				return false;
			}
		} else if (!this$sizeParameterName.equals(other$sizeParameterName)) {
			return false;
		}
		final Object this$sortParameterName = this.getSortParameterName();
		final Object other$sortParameterName = other.getSortParameterName();
		if (this$sortParameterName == null) {
			if (other$sortParameterName != null) {
				return false;
			}
		} else if (!this$sortParameterName.equals(other$sortParameterName)) {
			return false;
		}
		final Object this$needTotalParameterName = this.getNeedTotalParameterName();
		final Object other$needTotalParameterName = other.getNeedTotalParameterName();
		if (this$needTotalParameterName == null) {
			if (other$needTotalParameterName != null) {
				return false;
			}
		} else if (!this$needTotalParameterName.equals(other$needTotalParameterName)) {
			return false;
		}
		final Object this$needContentParameterName = this.getNeedContentParameterName();
		final Object other$needContentParameterName = other.getNeedContentParameterName();
		if (this$needContentParameterName == null) {
			if (other$needContentParameterName != null) {
				return false;
			}
		} else if (!this$needContentParameterName.equals(other$needContentParameterName)) {
			return false;
		}
		final Object this$verboseParameterName = this.getVerboseParameterName();
		final Object other$verboseParameterName = other.getVerboseParameterName();
		if (this$verboseParameterName == null) {
			if (other$verboseParameterName != null) {
				return false;
			}
		} else if (!this$verboseParameterName.equals(other$verboseParameterName)) {
			return false;
		}
		final Object this$fixEdgeParameterName = this.getFixEdgeParameterName();
		final Object other$fixEdgeParameterName = other.getFixEdgeParameterName();
		if (this$fixEdgeParameterName == null) {
			if (other$fixEdgeParameterName != null) {
				return false;
			}
		} else if (!this$fixEdgeParameterName.equals(other$fixEdgeParameterName)) {
			return false;
		}
		// oneIndexedParameters is a primitive boolean like fixEdge, so it is compared directly
		// with no null branch.
		if (this.isOneIndexedParameters() != other.isOneIndexedParameters()) {
			return false;
		}
		final Object this$resortStrategy = this.getResortStrategy();
		final Object other$resortStrategy = other.getResortStrategy();
		// Two null strategies count as equal; a null against a value does not.
		if (this$resortStrategy == null) {
			if (other$resortStrategy != null) {
				return false;
			}
		} else if (!this$resortStrategy.equals(other$resortStrategy)) {
			return false;
		}
		return true;
	}

	/**
	 * Accepts any RestPageProperties, subclasses included; equals calls it on the other object so
	 * that a subclass overriding it can refuse base instances.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof RestPageProperties;
	}

	@Override
	public int hashCode() {
		// Mixes the same values equals compares, through the same getters, so equal objects hash
		// alike: each step multiplies by 59 and adds the field hash, 43 for null, 79 for true and
		// 97 for false.
		final int PRIME = 59;
		int result = 1;
		final Object $defaultPageSize = this.getDefaultPageSize();
		// With the defaults, 1 * 59 + 20 gives 79 after defaultPageSize, then 79 * 59 + 100 gives
		// 4761 after maxPageSize; later steps overflow int and wrap around, which Java arithmetic
		// does without error.
		result = result * PRIME + ($defaultPageSize == null ? 43 : $defaultPageSize.hashCode());
		final Object $maxPageSize = this.getMaxPageSize();
		result = result * PRIME + ($maxPageSize == null ? 43 : $maxPageSize.hashCode());
		result = result * PRIME + (this.isFixEdge() ? 79 : 97);
		final Object $pageParamName = this.getPageParamName();
		result = result * PRIME + ($pageParamName == null ? 43 : $pageParamName.hashCode());
		final Object $pageParameterName = this.getPageParameterName();
		// Uses the resolved name, matching equals, so the pageParameterName field does not change
		// the hash while pageParamName is set.
		result = result * PRIME + ($pageParameterName == null ? 43 : $pageParameterName.hashCode());
		final Object $sizeParameterName = this.getSizeParameterName();
		result = result * PRIME + ($sizeParameterName == null ? 43 : $sizeParameterName.hashCode());
		final Object $sortParameterName = this.getSortParameterName();
		result = result * PRIME + ($sortParameterName == null ? 43 : $sortParameterName.hashCode());
		final Object $needTotalParameterName = this.getNeedTotalParameterName();
		result = result * PRIME + ($needTotalParameterName == null ? 43 : $needTotalParameterName.hashCode());
		final Object $needContentParameterName = this.getNeedContentParameterName();
		result = result * PRIME + ($needContentParameterName == null ? 43 : $needContentParameterName.hashCode());
		final Object $verboseParameterName = this.getVerboseParameterName();
		result = result * PRIME + ($verboseParameterName == null ? 43 : $verboseParameterName.hashCode());
		final Object $fixEdgeParameterName = this.getFixEdgeParameterName();
		result = result * PRIME + ($fixEdgeParameterName == null ? 43 : $fixEdgeParameterName.hashCode());
		result = result * PRIME + (this.isOneIndexedParameters() ? 79 : 97);
		final Object $resortStrategy = this.getResortStrategy();
		result = result * PRIME + ($resortStrategy == null ? 43 : $resortStrategy.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Prints both the raw deprecated pageParamName and the resolved pageParameterName, so with
		// the old alias set both entries show the alias value.
		return "RestPageProperties(defaultPageSize=" + this.getDefaultPageSize() + ", maxPageSize=" + this.getMaxPageSize() + ", fixEdge=" + this.isFixEdge() + ", pageParamName=" + this.getPageParamName() + ", pageParameterName=" + this.getPageParameterName() + ", sizeParameterName=" + this.getSizeParameterName() + ", sortParameterName=" + this.getSortParameterName() + ", needTotalParameterName=" + this.getNeedTotalParameterName() + ", needContentParameterName=" + this.getNeedContentParameterName() + ", verboseParameterName=" + this.getVerboseParameterName() + ", fixEdgeParameterName=" + this.getFixEdgeParameterName() + ", oneIndexedParameters=" + this.isOneIndexedParameters() + ", resortStrategy=" + this.getResortStrategy() + ")";
	}
}
