/*
 * Holds the support shared by report compilers. Each instance keeps its own set of classes treated
 * as primitive; the constructor seeds it from ScanningUtils and registerPrimitiveType adds to it.
 * Helpers turn the reference concepts from the injected provider into Occurrency arrays, throw
 * ReportCompilationException when a check fails, and sort nested component trees recursively.
 * After injection, postConstruct logs every injected DataConverter with the class it resolves for
 * its type argument.
 */
package org.cytato.application.rsg.support.compiler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

import org.cytato.application.rsg.support.compiler.bridge.annotations.ConceptProvider;
import org.cytato.application.rsg.support.compiler.bridge.annotations.fields.constants.ConceptData;
import org.cytato.application.rsg.support.compiler.bridge.converters.DataConverter;
import org.cytato.application.rsg.support.compiler.bridge.interfaces.reference.AcronymAwareReferenceConcept;
import org.cytato.application.rsg.support.compiler.bridge.interfaces.reference.NamedReferenceConcept;
import org.cytato.application.rsg.support.compiler.bridge.interfaces.reference.ReferenceConcept;
import org.cytato.application.rsg.support.compiler.bridge.interfaces.reference.ReferenceConceptProvider;
import org.cytato.application.rsg.support.compiler.bridge.utilities.ScanningUtils;
import org.cytato.application.rsg.support.compiler.exceptions.ReportCompilationException;
import org.cytato.application.rsg.support.compiler.impl.AnnotationBasedReportCompiler;
import org.cytato.application.rsg.support.compiler.support.ComponentComparator;
import org.cytato.application.rsg.support.model.Structured;
import org.cytato.application.rsg.support.model.components.BasicComponent;
import org.cytato.application.rsg.support.model.components.impl.Occurrency;
import org.jodah.typetools.TypeResolver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractReportCompiler implements ReportCompiler {

	protected static final Logger LOG=LoggerFactory.getLogger(AnnotationBasedReportCompiler.class);
	protected static final boolean READ_ONLY=true, READ_WRITE=false;

	@Inject @Any Instance<DataConverter<?>> _converters;

	@Inject @ConceptProvider protected ReferenceConceptProvider<Long> _conceptProvider;
	
	/**
	 * The set belongs to each instance, so types registered on one compiler stay invisible to
	 * others; addAll copies the seed entries, so later additions leave
	 * ScanningUtils.PRIMITIVE_TYPES untouched, and the set ignores duplicates.
	 */
	private final Set<Class<?>> REGISTERED_PRIMITIVE_TYPES=new HashSet<>();
	public AbstractReportCompiler() {
		REGISTERED_PRIMITIVE_TYPES.addAll(ScanningUtils.PRIMITIVE_TYPES);
	}
	
	@PostConstruct
	private void postConstruct()
	{
		LOG.info("Available converters:");
		// TypeResolver reads the concrete type argument that each converter class binds to
		// DataConverter's single type parameter, so the log shows which data type each converter
		// handles.
		for(DataConverter<?> converter:_converters)
			LOG.info(" {} [ {} ]",converter.getClass().getName(),
					TypeResolver.resolveRawArguments(DataConverter.class,converter.getClass())[0].getName());
	}
	
	@Override
	public final void registerPrimitiveType(Class<?>... types) {
		// A null array is rejected before anything is added, but a null element throws partway
		// through: for (A, null, B), A stays registered and B is never added.
		if(types==null) throw new IllegalArgumentException("Please provide a non-null set of types to register as primitive");
		for(Class<?> type:types) {
			if(type==null) throw new IllegalArgumentException("Please provide a non-null type to register as primitive");
			REGISTERED_PRIMITIVE_TYPES.add(type);
		}
	}

	/**
	 * The match is on the exact class, so a subclass of a registered type is not treated as
	 * primitive.
	 */
	protected final boolean isPrimitive(Class<?> type) {return REGISTERED_PRIMITIVE_TYPES.contains(type);}
	/**
	 * Uses the field's declared type, not the runtime class of any value it holds.
	 */
	protected final boolean isPrimitive(Field field)   {return REGISTERED_PRIMITIVE_TYPES.contains(field.getType());}
	
	
	/**
	 * With no provider injected the result is an empty array, not null; otherwise there is one
	 * Occurrency per concept, in the provider's iteration order.
	 */
	protected final Occurrency[] getConceptOccurrencies(Class<? extends ReferenceConcept> concept, ConceptData valueMarker) throws Throwable {
		Collection<Occurrency> occurrencies=new ArrayList<>();
		
		if(_conceptProvider!=null) {
			for(ReferenceConcept current:_conceptProvider.getAllReferences(concept)) {
				Occurrency occurrency=new Occurrency();
				// The numeric id becomes text, for example 42L gives "42".
				occurrency.setId(String.valueOf(current.getId()));
				
				// Acronym and name are set only when the concept implements the matching
				// interface; otherwise those properties are left as Occurrency sets them.
				if(current instanceof AcronymAwareReferenceConcept)
					occurrency.setAcronym(((AcronymAwareReferenceConcept) current).getAcronym());
				
				if(current instanceof NamedReferenceConcept)
					occurrency.setName(((NamedReferenceConcept)current).getName());
				occurrencies.add(occurrency);
			}
		}
		return occurrencies.toArray(new Occurrency[occurrencies.size()]);
	}
	
	protected final void assertTrue(boolean condition,String message) throws ReportCompilationException
	{
		if(!condition) throw new ReportCompilationException(message);
	}

	protected final void assertFalse(boolean condition,String message) throws ReportCompilationException
	{
		// Negates the condition, so the exception is thrown only when the condition holds.
		assertTrue(!condition,message);
	}
	
	/**
	 * The raw cast used in the recursive call needs this suppression.
	 */
	@SuppressWarnings("unchecked")
	protected final void sortComponents(Structured<?> structuredComponent)
	{
		// Sorting a copy leaves the collection returned by getComponents untouched until
		// setComponents replaces it at the end.
		List<BasicComponent> components=new ArrayList<>(structuredComponent.getComponents());
			Collections.sort(components,new ComponentComparator());
			
		
		// Children are sorted before their parent's list is written back, so the whole subtree
		// ends up ordered depth-first by ComponentComparator.
		for(BasicComponent component:components)
			if(component instanceof Structured) sortComponents((Structured)component);
		
		structuredComponent.setComponents(components);
	}
}
