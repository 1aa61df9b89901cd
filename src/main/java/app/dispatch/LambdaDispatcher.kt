/*
 * Wraps many unrelated one-argument behaviours in a single function object, chosen by an integer
 * selector fixed at construction. invoke casts the argument and the captured value to the types
 * its branch expects, then either performs a side effect and returns Unit or computes and returns
 * a value. Several branches pass work to accept, invoke(Throwable?), typeForModule or matches, and
 * each of these switches on the same selector again, so a helper only behaves as intended for the
 * selectors that route into it. Both fields are read-only, so an instance runs the same branch on
 * every call, and a captured value of the wrong type fails at its first cast.
 */
package app.dispatch

import android.os.CancellationSignal
import annotationargs.AnnotationArguments
import binaryclass.AnnotationLoader
import binaryclass.ClassAnnotations
import binaryclass.KotlinBinaryClass
import binaryclass.MemberSignature
import binaryclass.MemberVisitor
import binaryclass.SignatureNames
import buffers.ItemBuffer
import builtins.KotlinBuiltIns
import builtins.PrimitiveType
import canvas.Canvas
import casts.Casts
import channels.SignalChannel
import classmapping.ClassMapping
import contextutils.ContextUtils
import descriptorimpl.ValueParameterImpl
import descriptornames.DescriptorNames
import descriptors.CallableMember
import descriptors.ClassDescriptor
import descriptors.MemberKind
import descriptors.ModuleDescriptor
import descriptors.TypeParameterDescriptor
import deserialization.PackageFragmentProvider
import deserialized.DeserializedPackageFragment
import draw.DrawScope
import effects.HostEffect
import enhancement.FunctionSignatureBuilder
import enhancement.QualifierPresets
import enhancement.TypeQualifiers
import erasure.TypeParameterEraser
import fonts.FontRequest
import fonts.FontResolver
import futures.CancellableFuture
import input.KeyEvent
import java.lang.reflect.Method
import java.util.Arrays
import javaannotations.JavaAnnotationMapper
import javamodel.JavaAnnotation
import javamodel.JavaClass
import javamodel.JavaClassifierType
import javatypes.ErasureRequest
import javatypes.Flexibility
import javatypes.StarProjections
import javatypes.TypeAttributes
import jvmbuiltins.JavaToKotlinMap
import jvmnames.PackageValues
import jvmnames.SpecialNameTable
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda
import lazydescriptors.LazyClassScope
import lazydescriptors.LazyJavaClass
import lazydescriptors.LazyTypeParameter
import lazydescriptors.MemberIndex
import lazyinit.Uninitialized
import lazyresolve.LazyJavaAnnotations
import lazyresolve.TypeParameterResolver
import namepaths.FqNamePaths
import naming.FqName
import naming.Name
import naming.SpecialNames
import nodes.FocusOwner
import progress.ProgressChannel
import progresstasks.ProgressUpdate
import reflectbinary.ReflectAnnotationSource
import reflectbinary.ReflectKotlinClass
import reflection.ReflectClassIds
import reflection.ReflectClassifierType
import reflection.ReflectJavaClass
import reflection.ReflectJavaMethod
import reflection.ReflectTypeParameter
import refinement.TypeRefiner
import resolvecontext.ResolveContext
import semantics.SemanticsReceiver
import semantics.SemanticsValue
import semantics.SemanticsWriter
import state.EffectScope
import storage.StorageConnection
import store.FileDataStore
import store.StoreFailed
import substitution.Substitutions
import types.KotlinType
import types.SimpleType
import types.TypeConstructorSubstitution
import types.TypeSubstitutor
import types.Variance
import typeutils.TypeUtils
import upload.UploadController

/**
 * Single-argument function whose body is chosen by [selector]; [captured] holds the value the body works on.
 */
class LambdaDispatcher(@JvmField val captured: Any?, @JvmField val selector: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Selectors not listed, including 29 and above and negative values, reach the final else
     * branch, which treats the argument as an FqName and the captured value as a
     * PackageFragmentProvider.
     */
    override fun invoke(argument: Any?): Any? {
        when (selector) {
            0 -> {
                // The argument is only type-checked; the returned effect depends only on the
                // captured host, and the constant 5 is passed through unchanged.
                argument as EffectScope
                return HostEffect(captured as ViewHost, 5)
            }

            1 -> {
                // Selector 1 reaches the first branch of accept, which signals a channel at most
                // once while its flag stays set.
                accept(argument)
                return Unit
            }

            2 -> {
                val scope = argument as DrawScope
                val layer = captured as GraphicsLayer
                // The canvas is taken from the scope's draw context; the same context also
                // supplies the layer passed as the second argument.
                val canvas = scope.drawContext().canvas()
                val drawBlock = layer.drawBlock
                // A layer without a draw block draws nothing, and the branch still returns Unit.
                if (drawBlock != null) {
                    drawBlock.invoke(canvas, scope.drawContext().layer)
                }
                return Unit
            }

            3 -> {
                // The captured two-argument block always receives null as its second argument
                // here.
                val canvas = argument as Canvas
                (captured as (Canvas, Any?) -> Any?).invoke(canvas, null)
                return Unit
            }

            4 -> {
                // Selectors 4, 8 and 9 all forward to the Throwable overload, which switches on
                // the selector again: 4 cancels a CancellationSignal, 8 cancels a future, and 9
                // takes that overload's else branch.
                invoke(argument as Throwable?)
                return Unit
            }

            5 -> {
                // The receiver gets the unwrapped value held by the captured SemanticsValue, not
                // the wrapper itself.
                SemanticsWriter.write(argument as SemanticsReceiver, (captured as SemanticsValue).value)
                return Unit
            }

            6 -> {
                val request = argument as FontRequest
                val resolver = captured as FontResolver
                val weight = request.weight
                val style = request.style
                val synthesis = request.synthesis
                val cacheKey = request.cacheKey
                // The resolver gets a new request with its first component cleared to null, while
                // weight, style, synthesis and cache key are kept; only the typeface of the result
                // is returned.
                return resolver.resolve(FontRequest(null, weight, style, synthesis, cacheKey)).typeface
            }

            7 -> {
                val event = argument as KeyEvent
                (captured as FocusOwner).dispatchKeyEvent(event)
                return Unit
            }

            8 -> {
                invoke(argument as Throwable?)
                return Unit
            }

            9 -> {
                invoke(argument as Throwable?)
                return Unit
            }

            10 -> {
                // Every path through this branch ends in an exception, so it never returns a
                // value.
                Casts.requireType(argument)
                Intrinsics.checkNotNullParameter(null, "<name for destructuring parameter 0>")
                throw NullPointerException()
            }

            11 -> {
                // A true argument selects the "#!upload" status text and false selects
                // "#!maxRetryAttemptReached"; a null or non-Boolean argument fails the cast.
                val text = if (argument as Boolean) "#!upload" else "#!maxRetryAttemptReached"
                (captured as UploadController).status.update(text)
                return Unit
            }

            12 -> {
                // Any Number is accepted and widened to Double, so an Int 3 becomes 3.0.
                val progress = (argument as Number).toDouble()
                val channel = captured as ProgressChannel
                // The update is posted to the channel's handler rather than applied inline, so it
                // runs wherever that handler delivers its messages.
                channel.handler.post(ProgressUpdate(channel, progress))
                return Unit
            }

            // Selectors 13 and 16 share matches, which picks its test by the selector.
            13 -> return matches(argument as CallableMember)

            // Selectors 14 and 28 share typeForModule, which builds a String array type for 14 and
            // a primitive array type otherwise.
            14 -> return typeForModule(argument as ModuleDescriptor)

            15 -> {
                val method = argument as Method
                val included: Boolean
                // Synthetic methods are always excluded. For enum classes only the no-argument
                // values() and valueOf(String) are dropped, so values(int) stays included, and
                // non-enum classes keep every non-synthetic method.
                if (!method.isSynthetic) {
                    if ((captured as ReflectJavaClass).klass.isEnum) {
                        val name = method.name
                        if (name == "values") {
                            val parameterTypes = method.parameterTypes
                            if (parameterTypes.size == 0) {
                                included = false
                            } else {
                                included = true
                            }
                        } else if (name == "valueOf"
                            && Arrays.equals(method.parameterTypes, arrayOf<Class<*>>(String::class.java))
                        ) {
                            included = false
                        } else {
                            included = true
                        }
                    } else {
                        included = true
                    }
                } else {
                    included = false
                }
                return included
            }

            16 -> return matches(argument as CallableMember)

            17 -> {
                val fqName = argument as FqName
                val values = (captured as PackageValues).byPackage
                val matching = LinkedHashMap<Any?, Any?>()
                // An entry matches when its key equals fqName or fqName's parent. The root has no
                // parent, so for the root only an exact key matches.
                for (entry in values.entries) {
                    val key = entry.key
                    if (fqName != key) {
                        if ((if (fqName.isRoot()) null else fqName.parent()) != key) {
                            continue
                        }
                    }
                    matching.put(entry.key, entry.value)
                }
                // An empty match set is turned into null so that the method returns null without
                // searching.
                val candidates = if (matching.isEmpty()) null else matching
                if (candidates != null) {
                    // picks the entry whose package path relative to fqName is shortest
                    val iterator = candidates.entries.iterator()
                    var best: Map.Entry<Any?, Any?>?
                    if (!iterator.hasNext()) {
                        best = null
                    } else {
                        best = iterator.next()
                        if (iterator.hasNext()) {
                            var length = FqNamePaths.relativePath(best.key as FqName, fqName).asString().length
                            do {
                                val next = iterator.next()
                                val nextLength = FqNamePaths.relativePath(next.key as FqName, fqName).asString().length
                                // The comparison is strict, so on equal lengths the earlier entry
                                // in iteration order wins; the map is a LinkedHashMap, so that
                                // order follows values.entries.
                                if (length > nextLength) {
                                    best = next
                                    length = nextLength
                                }
                            } while (iterator.hasNext())
                        }
                    }
                    if (best != null) {
                        return best.value
                    }
                }
                return null
            }

            18 -> {
                val annotation = argument as JavaAnnotation
                val annotations = captured as LazyJavaAnnotations
                // Mapping uses the context and the fromSource flag of the owning annotation set,
                // so every annotation in that set is mapped with the same settings.
                return JavaAnnotationMapper.map(annotations.context, annotation, annotations.fromSource)
            }

            19 -> {
                val typeParameter = argument as ReflectTypeParameter
                val resolver = captured as TypeParameterResolver
                val index = resolver.indices.get(typeParameter)
                val result: LazyTypeParameter?
                if (index == null) {
                    result = null
                } else {
                    val outer = resolver.context
                    // The new context installs this resolver as the type parameter resolver, so
                    // lookups made from inside the lazy parameter go back through it.
                    val context = ResolveContext(outer.components, resolver, outer.lazyQualifiers)
                    val owner = resolver.owner
                    val annotatedContext = ContextUtils.withAnnotations(context, owner.annotations)
                    // The position adds the resolver's offset to the local index, so an offset of
                    // 2 and an index of 1 give position 3.
                    val parameterIndex = resolver.indexOffset + index
                    result = LazyTypeParameter(annotatedContext, typeParameter, parameterIndex, owner)
                }
                return result
            }

            20 -> {
                val method = argument as ReflectJavaMethod
                val included: Boolean
                // The member index's filter runs first; a method it rejects is excluded before the
                // interface check is reached.
                if ((captured as MemberIndex).methodFilter.invoke(method)) {
                    val declaringClass = (method.member() as Method).declaringClass
                    // interfaces re-declaring Object's equals, hashCode or toString are skipped
                    if (declaringClass.isInterface) {
                        // Interface methods that match Object's equals(Object), hashCode() or
                        // toString() are excluded. equals with another parameter type or with more
                        // parameters, or hashCode/toString with parameters, stays included.
                        when (method.name().asString()) {
                            "equals" -> {
                                // singleOrNull yields null for zero or several parameters, so such
                                // equals methods fall through and stay included.
                                val parameter = method.valueParameters().singleOrNull()
                                val type = if (parameter == null) null else parameter.type
                                val classifierType = if (type is JavaClassifierType) type else null
                                if (classifierType != null) {
                                    val classifier = (classifierType as ReflectClassifierType).classifier
                                    if (classifier is JavaClass) {
                                        val fqName = (classifier as ReflectJavaClass).fqName()
                                        if (fqName != null && fqName.asString() == "java.lang.Object") {
                                            return false
                                        }
                                    }
                                }
                            }

                            "hashCode", "toString" -> {
                                if (method.valueParameters().isEmpty()) {
                                    return false
                                }
                            }
                        }
                    }
                    included = true
                } else {
                    included = false
                }
                return included
            }

            21 -> {
                // The refiner is only type-checked; the scope is built entirely from the captured
                // class.
                argument as TypeRefiner
                val owner = captured as LazyJavaClass
                val context = owner.context
                val hasOuter = owner.outerClass != null
                val mainScope = owner.mainScope
                val jClass = owner.jClass
                // Each call creates a new LazyClassScope from the owner's context, its jClass, its
                // main scope and whether it has an outer class.
                return LazyClassScope(context, owner, jClass, hasOuter, mainScope)
            }

            22 -> {
                val request = argument as ErasureRequest
                val eraser = captured as TypeParameterEraser
                val typeParameter = request.typeParameter
                val attributes = request.attributes
                val visited = attributes.visitedTypeParameters
                val defaultType = attributes.defaultType
                val value: SimpleType
                // A type parameter whose original is already on the visited path is not erased
                // again; the end of this branch falls back to the star-projected default type, or
                // to the erroneous bound when no default type is given.
                if (visited == null || !visited.contains(typeParameter.original())) {
                    val type = typeParameter.defaultType()
                    val parameters = LinkedHashSet<TypeParameterDescriptor>()
                    // Gathers the type parameters reachable from this parameter's default type
                    // into an insertion-ordered set, passing along the visited set.
                    TypeUtils.collectTypeParameters(type, type, parameters, visited)
                    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                    val capacity = mapCapacity(parameters.collectionSizeOrDefault(10))
                    // The map is sized from the parameter count but never below 16: with 3
                    // parameters mapCapacity gives 5, and 16 is used instead.
                    val erasedUpperBounds = LinkedHashMap<Any?, Any?>(if (capacity < 16) 16 else capacity)
                    for (parameter in parameters) {
                        val currentVisited = attributes.visitedTypeParameters
                        val projection: Any?
                        if (visited != null && visited.contains(parameter)) {
                            projection = StarProjections.make(parameter, attributes)
                        } else {
                            val projectionComputer = eraser.projectionComputer
                            val isRaw = request.isRaw
                            // Raw requests keep their attributes as they are; non-raw requests
                            // have flexibility forced to inflexible before the projection is
                            // computed.
                            val boundAttributes = if (isRaw) attributes else attributes.withFlexibility(Flexibility.INFLEXIBLE)
                            // The recursive erasure adds the current type parameter to the visited
                            // set, so a bound that leads back to it becomes a star projection
                            // instead of recursing.
                            val erasedBound = eraser.erasedUpperBound(
                                parameter, isRaw,
                                TypeAttributes.copyWith(
                                    attributes, null,
                                    if (currentVisited != null) currentVisited + typeParameter else setOf(typeParameter),
                                    null, 23
                                )
                            )
                            projection = projectionComputer.compute(parameter, boundAttributes, erasedBound)
                        }
                        // Keys are type constructors, so the substitutor built below replaces each
                        // collected parameter's constructor with its computed projection.
                        erasedUpperBounds.put(parameter.typeConstructor(), projection)
                    }
                    val visitedNow = attributes.visitedTypeParameters
                    val substitutor = TypeSubstitutor.create(
                        Substitutions.byConstructorsMap(TypeConstructorSubstitution.DEFAULT, erasedUpperBounds)
                    )
                    val upperBounds = typeParameter.upperBounds
                    // Only the first upper bound is used, and first() throws if the list is empty.
                    val firstUpperBound = upperBounds.first()
                    // When the first bound is a class type, it is returned with the erased
                    // projections substituted at out variance.
                    if (firstUpperBound.constructor().declarationDescriptor() is ClassDescriptor) {
                        return TypeUtils.substituteUpperBound(
                            firstUpperBound, substitutor, erasedUpperBounds, Variance.OUT_VARIANCE, visitedNow
                        )
                    }
                    val stopAt = visitedNow ?: setOf(eraser)
                    val classifier = firstUpperBound.constructor().declarationDescriptor()
                        ?: throw NullPointerException("null cannot be cast to non-null type org.jetbrains.kotlin.descriptors.TypeParameterDescriptor")
                    // Otherwise the bound is itself a type parameter. For T : U with U : String,
                    // current becomes U, U's first bound String is a class, and the substituted
                    // String is returned.
                    var current = classifier as TypeParameterDescriptor
                    // follows type parameter bounds until one ends at a class
                    while (!stopAt.contains(current)) {
                        val nextUpperBound = current.upperBounds.first()
                        if (nextUpperBound.constructor().declarationDescriptor() is ClassDescriptor) {
                            return TypeUtils.substituteUpperBound(
                                nextUpperBound, substitutor, erasedUpperBounds, Variance.OUT_VARIANCE, visitedNow
                            )
                        }
                        val next = nextUpperBound.constructor().declarationDescriptor()
                            ?: throw NullPointerException("null cannot be cast to non-null type org.jetbrains.kotlin.descriptors.TypeParameterDescriptor")
                        current = next as TypeParameterDescriptor
                    }
                    // The chain reached a parameter in stopAt without ever ending at a class, so
                    // the erroneous bound or the star-projected default type is used.
                    if (defaultType == null) {
                        value = eraser.erroneousErasedBound.value as SimpleType
                        return value
                    }
                    return TypeUtils.starProjected(defaultType)
                }
                if (defaultType == null) {
                    value = eraser.erroneousErasedBound.value as SimpleType
                } else {
                    value = TypeUtils.starProjected(defaultType)
                }
                return value
            }

            23 -> {
                val function = argument as FunctionSignatureBuilder
                val name = (captured as SignatureNames).javaUtil("Spliterator")
                val preset = QualifierPresets.DEFAULT
                // Registers a parameter on the builder, named by the Spliterator name from the
                // captured names, with two copies of the default qualifier preset.
                function.parameter(name, arrayOf<TypeQualifiers>(preset, preset))
                return Unit
            }

            24 -> {
                val index = (argument as Number).toInt()
                val qualifiers = captured as Array<TypeQualifiers>
                // Out-of-range indices yield NONE instead of throwing: with two qualifiers, index
                // 2 or -1 gives NONE.
                return if (index >= 0 && index <= qualifiers.lastIndex) qualifiers[index] else TypeQualifiers.NONE
            }

            25 -> {
                val member = argument as CallableMember
                // Takes the parameter at the same index as the captured parameter; a member with
                // fewer parameters makes get throw.
                return member.valueParameters().get((captured as ValueParameterImpl).index).type
            }

            26 -> {
                val kotlinClass = argument as KotlinBinaryClass
                val loader = captured as AnnotationLoader
                val memberAnnotations = HashMap<Any?, Any?>()
                val propertyConstants = HashMap<Any?, Any?>()
                // The visitor writes into the two maps passed in here, and the result returned at
                // the end wraps these same maps.
                val visitor = MemberVisitor(loader, memberAnnotations, propertyConstants)
                val klass = (kotlinClass as ReflectKotlinClass).klass

                for (method in klass.declaredMethods) {
                    val name = Name.identifier(method.name)
                    val builder = StringBuilder("(")
                    for (parameterType in method.parameterTypes) {
                        builder.append(ReflectClassIds.descriptor(parameterType))
                    }
                    // The descriptor is "(" followed by each parameter type's descriptor in order,
                    // then ")" and the return type's descriptor.
                    val desc = builder.append(")").append(ReflectClassIds.descriptor(method.returnType)).toString()
                    val methodVisitor = visitor.visitMethod(name, desc)
                    for (annotation in method.declaredAnnotations) {
                        val annotationType = ClassMapping.javaClassOf(ClassMapping.annotationClassOf(annotation))
                        val argumentVisitor = methodVisitor.visitAnnotation(
                            ReflectClassIds.classId(annotationType), ReflectAnnotationSource(annotation)
                        )
                        // A null argument visitor means the annotation's arguments are not wanted,
                        // so they are not walked.
                        if (argumentVisitor != null) {
                            AnnotationArguments.visit(argumentVisitor, annotation, annotationType)
                        }
                    }
                    val parameterAnnotations = method.parameterAnnotations
                    for (index in parameterAnnotations.indices) {
                        for (annotation in parameterAnnotations[index]) {
                            val annotationType = ClassMapping.javaClassOf(ClassMapping.annotationClassOf(annotation))
                            val classId = ReflectClassIds.classId(annotationType)
                            val argumentVisitor = methodVisitor.visitParameterAnnotation(
                                index, classId, ReflectAnnotationSource(annotation)
                            )
                            if (argumentVisitor != null) {
                                AnnotationArguments.visit(argumentVisitor, annotation, annotationType)
                            }
                        }
                    }
                    // visitEnd closes each method's visit after its own annotations and its
                    // parameter annotations are reported.
                    methodVisitor.visitEnd()
                }

                for (constructor in klass.declaredConstructors) {
                    // Constructors are visited under the special constructor name with a void
                    // return descriptor "V".
                    val name = SpecialNames.CONSTRUCTOR
                    val builder = StringBuilder("(")
                    for (parameterType in constructor.parameterTypes) {
                        builder.append(ReflectClassIds.descriptor(parameterType))
                    }
                    val desc = builder.append(")V").toString()
                    val methodVisitor = visitor.visitMethod(name, desc)
                    for (annotation in constructor.declaredAnnotations) {
                        val annotationType = ClassMapping.javaClassOf(ClassMapping.annotationClassOf(annotation))
                        val argumentVisitor = methodVisitor.visitAnnotation(
                            ReflectClassIds.classId(annotationType), ReflectAnnotationSource(annotation)
                        )
                        if (argumentVisitor != null) {
                            AnnotationArguments.visit(argumentVisitor, annotation, annotationType)
                        }
                    }
                    val parameterAnnotations = constructor.parameterAnnotations
                    if (parameterAnnotations.isNotEmpty()) {
                        // synthetic leading parameters carry no annotations, so indices are shifted
                        val offset = constructor.parameterTypes.size - parameterAnnotations.size
                        for (index in parameterAnnotations.indices) {
                            for (annotation in parameterAnnotations[index]) {
                                val annotationType = ClassMapping.javaClassOf(ClassMapping.annotationClassOf(annotation))
                                val classId = ReflectClassIds.classId(annotationType)
                                val argumentVisitor = methodVisitor.visitParameterAnnotation(
                                    index + offset, classId, ReflectAnnotationSource(annotation)
                                )
                                if (argumentVisitor != null) {
                                    AnnotationArguments.visit(argumentVisitor, annotation, annotationType)
                                }
                            }
                        }
                    }
                    methodVisitor.visitEnd()
                }

                for (field in klass.declaredFields) {
                    val name = Name.identifier(field.name)
                    val desc = ReflectClassIds.descriptor(field.type)
                    val nameString = name.asString()
                    // Field annotations are keyed by a signature built from the field's name and
                    // type descriptor instead of going through visitMethod.
                    val signature = MemberSignature.fromFieldNameAndDesc(nameString, desc)
                    val annotations = ArrayList<Any?>()
                    for (annotation in field.declaredAnnotations) {
                        val annotationType = ClassMapping.javaClassOf(ClassMapping.annotationClassOf(annotation))
                        val classId = ReflectClassIds.classId(annotationType)
                        val source = ReflectAnnotationSource(annotation)
                        // Annotations are loaded directly through the loader into the local list,
                        // without a per-member visitor.
                        val argumentVisitor = AnnotationLoader.loadAnnotation(visitor.loader, classId, source, annotations)
                        if (argumentVisitor != null) {
                            AnnotationArguments.visit(argumentVisitor, annotation, annotationType)
                        }
                    }
                    // Only fields with at least one annotation get an entry, so fields without
                    // annotations leave no key in the map.
                    if (!annotations.isEmpty()) {
                        visitor.memberAnnotations.put(signature, annotations)
                    }
                }

                // Both maps were filled in place while the visitor walked the class, so returning
                // them here hands back those collected results.
                return ClassAnnotations(memberAnnotations, propertyConstants)
            }

            27 -> {
                // Selector 27 takes accept's else branch and adds the argument to the captured
                // ItemBuffer.
                accept(argument)
                return Unit
            }

            28 -> return typeForModule(argument as ModuleDescriptor)

            else -> {
                val fqName = argument as FqName
                val provider = captured as PackageFragmentProvider
                var result: DeserializedPackageFragment? = null
                // Without a fragment for the name, null is returned; a found fragment is
                // initialized with the provider's components on every call before it is returned.
                val fragment = provider.findFragment(fqName)
                if (fragment != null) {
                    fragment.initialize(provider.components)
                    result = fragment
                }
                return result
            }
        }
    }

    /**
     * Selector 1 signals the captured SignalChannel; every other selector adds the argument to the
     * captured ItemBuffer.
     */
    fun accept(argument: Any?) {
        when (selector) {
            1 -> {
                // compareAndSet lets only the caller that flips the flag from false to true send,
                // so while the flag stays true further calls send nothing.
                if (FrameSignal.requested.compareAndSet(false, true)) {
                    (captured as SignalChannel).trySend(Unit)
                }
            }

            else -> (captured as ItemBuffer).add(argument)
        }
    }

    /**
     * Selector 4 cancels the signal only when an error is given, selector 8 cancels the future
     * whether or not there is an error, and the remaining selectors report the error to a
     * FileDataStore and then close its connection.
     */
    fun invoke(error: Throwable?) {
        when (selector) {
            4 -> {
                if (error != null) {
                    (captured as CancellationSignal).cancel()
                }
            }

            // The future is cancelled with false whether or not an error is given.
            8 -> (captured as CancellableFuture).cancel(false)

            else -> {
                // A null error only closes the connection, while a non-null error is first sent to
                // the store's updates as StoreFailed.
                if (error != null) {
                    (captured as FileDataStore).updates.send(StoreFailed(error))
                }
                // Comparing the stored value with the uninitialized marker avoids reading value,
                // which could create a connection only to close it.
                val store = captured as FileDataStore
                // only close the connection if it was ever opened
                if (store.connection.storedValue != Uninitialized.VALUE) {
                    (store.connection.value as StorageConnection).close()
                }
            }
        }
    }

    fun typeForModule(module: ModuleDescriptor): KotlinType {
        when (selector) {
            14 -> {
                val builtIns = module.builtIns()
                // The array type comes from the module's built-ins, but its String element type
                // comes from the captured built-ins, giving an invariant Array<String>.
                return builtIns.arrayType((captured as KotlinBuiltIns).stringType(), Variance.INVARIANT)
            }

            else -> return module.builtIns().primitiveArrayType(captured as PrimitiveType)
        }
    }

    /**
     * Selector 13 tests whether a declared member belongs to a mutable collection class; every
     * other selector tests whether the member's qualified name is in the special name table.
     */
    fun matches(member: CallableMember): Boolean {
        when (selector) {
            13 -> {
                val result: Boolean
                // Only members of kind DECLARATION can match; any other kind returns false.
                if (member.kind() == MemberKind.DECLARATION) {
                    // The containing declaration must be a class, because the cast throws for
                    // anything else.
                    val owner = member.containingDeclaration() as ClassDescriptor
                    val fqName = DescriptorNames.fqNameUnsafe(owner)
                    // The member matches when its class's qualified name is a key of the
                    // mutable-to-read-only map, so members declared on read-only types do not
                    // match.
                    if (JavaToKotlinMap.mutableToReadOnly.containsKey(fqName)) {
                        result = true
                    } else {
                        result = false
                    }
                } else {
                    result = false
                }
                return result
            }

            else -> return SpecialNameTable.names.containsKey(TypeUtils.fqNameOf(member))
        }
    }
}
